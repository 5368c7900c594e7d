package me.taltalor.app.baselib.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.taltalor.app.TaltaLorApplication;

/**
 * Saves a bitmap as a PNG file in the app's files folder.
 */
public class BitmapUtils {

    /**
     * Returns the saved file's path, or null when there is no bitmap or the file can't be written.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(TaltaLorApplication.getAppContext().getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
