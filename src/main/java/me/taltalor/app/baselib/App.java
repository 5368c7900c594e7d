package me.taltalor.app.baselib;

import android.app.Application;
import android.content.Context;

/**
 * The running application, set by the Application classes when they start.
 */
public class App {

    public static Context context;

    public static Application application;
}
