// Stand-in for ExoPlayer 2.9 (the served versions lack this API): a plain player that takes a
// source, reports its states and plays nothing.
// A local file (a path or file: uri) or, through the http factory, a network stream.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class StreamDataSource implements DataSource {
    private final String userAgent;
    private final TransferListener listener;
    private InputStream in;

    StreamDataSource(String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public long open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            java.io.File f = new java.io.File(uri.getPath());
            in = new FileInputStream(f);
            return f.length();
        }
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            throw new IOException("unsupported uri " + uri);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
        if (userAgent != null) {
            c.setRequestProperty("User-Agent", userAgent);
        }
        if (c.getResponseCode() != 200) {
            throw new IOException("HTTP " + c.getResponseCode() + " for " + uri);
        }
        in = c.getInputStream();
        return c.getContentLengthLong();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = in.read(buffer, offset, length);
        if (n > 0 && listener != null) {
            listener.onBytesTransferred(n);
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        if (in != null) {
            in.close();
            in = null;
        }
    }
}
