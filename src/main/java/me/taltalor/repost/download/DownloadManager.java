/*
 * Downloads each URL to a file named after its MD5 under one fixed folder and reports progress to
 * a single registered DownloadTaskListener. Only one listener and one last file path are kept, so
 * each setListener or download call replaces the previous value.
 */
package me.taltalor.repost.download;

import android.os.Environment;

import java.io.File;

import me.dt.libok.download.DownloadTask;
import me.dt.libok.download.DownloadTaskListener;
import me.taltalor.app.data.analysis.Md5Utils;

public class DownloadManager {

    private DownloadTaskListener listener;
    private String filePath;

    /**
     * Computed once when the singleton is created, so a later change in storage state does not
     * move the folder.
     */
    private String downloadDir = getStorageRoot()+"/taltalor/.image_video";

    /**
     * The holder class delays creation until the first getInstance call, and class initialization
     * makes sure it happens only once.
     */
    private static final class SingletonHolder {
        public static final DownloadManager INSTANCE = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static String getStorageRoot() {
        try {
            // Falls back to the data directory only when external storage is not mounted and is
            // removable, or when the check throws; in every other case it uses the external
            // storage root.
            if (!(Environment.getExternalStorageState().equals("mounted")) && Environment.isExternalStorageRemovable()) {
                return Environment.getDataDirectory().toString();
            }
            return Environment.getExternalStorageDirectory().toString();
        } catch (Exception e) {
            return Environment.getDataDirectory().toString();
        }
    }

    public void download(boolean isVideo,String url) {
        DownloadTask downloadTask = new DownloadTask(url);

        File file = new File(downloadDir);
        // The folder is created only when external storage is mounted.
        if (Environment.getExternalStorageState().equals("mounted")) {
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        if (isVideo) {
            filePath = file.getAbsolutePath() + File.separator + " " + Md5Utils.md5(url) + ".mp4";
        } else {
            filePath = file.getAbsolutePath() + File.separator + " " + Md5Utils.md5(url) + ".jpg";
        }

        downloadTask.setFilePath(filePath);
        // Without a listener the task is never started, so nothing is downloaded.
        if (listener != null) {
            downloadTask.doStart(listener);
        }
    }

    /**
     * Returns the path from the most recent download call, whichever URL that was.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setListener(DownloadTaskListener listener) {
        this.listener = listener;
    }
}
