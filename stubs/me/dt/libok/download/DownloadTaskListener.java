// Stand-in for me.dt.libok (the maker's own OkHttp wrapper, served by no registry): progress of a
// DownloadTask, reported on the main thread; tag is the task's url.
package me.dt.libok.download;

import java.io.File;

public interface DownloadTaskListener {
    void onStart(String tag, long start, long fileSize);

    void onPause(String tag, long start, long fileSize);

    void onProgress(String tag, long start, long fileSize);

    void onFinish(String tag, File file);

    void onFailure(String tag, String exception);
}
