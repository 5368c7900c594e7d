package me.logging;

import android.util.Log;

/**
 * At this class the logger verbosity can be set to show or supress asynchronous task logs
 */
public class TaskLogger {

    /**
     * This enables or disables logging on this library project
     */
    private static boolean enabled = true;

    /**
     * This method logs a message with the Log.d method
     * @param message The message to log if this logger is enabled
     */
    public static void log(String message){
        if(enabled){
            Log.d("AsynchronousTask", message);
        }
    }
}
