/*
 * Reports whether a path names an existing file or directory, returning false when constructing
 * the File or checking it throws, as File does for a null path.
 */
package me.taltalor.app.data.analysis;

import java.io.File;

public class FileUtils {
    public static boolean fileExists(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
