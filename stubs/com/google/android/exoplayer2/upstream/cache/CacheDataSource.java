// Stand-in for ExoPlayer 2.9 (the served versions lack this API): a plain player that takes a
// source, reports its states and plays nothing.
// Serves a uri from the cache when it holds it; otherwise copies the upstream into the cache first.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CacheDataSource implements DataSource {
    private final SimpleCache cache;
    private final DataSource upstream;
    private InputStream in;

    public CacheDataSource(SimpleCache cache, DataSource upstream) {
        this.cache = cache;
        this.upstream = upstream;
    }

    @Override
    public long open(Uri uri) throws IOException {
        File file = cache.fileFor(uri);
        if (!file.exists()) {
            File part = new File(file.getPath() + ".part");
            try (FileOutputStream out = new FileOutputStream(part)) {
                upstream.open(uri);
                byte[] buf = new byte[8192];
                int n;
                while ((n = upstream.read(buf, 0, buf.length)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                upstream.close();
            }
            part.renameTo(file);
            cache.trim();
        }
        file.setLastModified(System.currentTimeMillis());
        in = new FileInputStream(file);
        return file.length();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return in.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        if (in != null) {
            in.close();
            in = null;
        }
    }
}
