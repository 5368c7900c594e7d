// Stand-in for me.dt.libok (the maker's own OkHttp wrapper, served by no registry): downloads one
// url to a file with the shared okhttp3 client and reports to a DownloadTaskListener.
package me.dt.libok.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.dt.libok.OkHttpManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {
    private final String url;
    private String filePath;

    public DownloadTask(String url) {
        this.url = url;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void doStart(final DownloadTaskListener listener) {
        final OkHttpManager manager = OkHttpManager.getInstance();
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            manager.runOnMain(() -> listener.onFailure(url, e.getMessage()));
            return;
        }
        manager.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                manager.runOnMain(() -> listener.onFailure(url, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final long total = response.body().contentLength();
                    manager.runOnMain(() -> listener.onStart(url, 0, total));
                    File file = new File(filePath);
                    File part = new File(filePath + ".part");
                    long done = 0;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final long now = done;
                            manager.runOnMain(() -> listener.onProgress(url, now, total));
                        }
                    }
                    if (!part.renameTo(file)) {
                        part.delete();
                        throw new IOException("cannot move the download to " + filePath);
                    }
                    manager.runOnMain(() -> listener.onFinish(url, file));
                } catch (IOException e) {
                    manager.runOnMain(() -> listener.onFailure(url, e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }
}
