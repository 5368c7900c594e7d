// Stand-in for ExoPlayer 2.9 (the served versions lack this API): a plain player that takes a
// source, reports its states and plays nothing.
// One file per cached uri in a folder, trimmed by the evictor.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import java.io.File;

public final class SimpleCache {
    private final File dir;
    private final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        this.dir = cacheDir;
        this.evictor = evictor;
        dir.mkdirs();
    }

    File fileFor(Uri uri) {
        return new File(dir, Integer.toHexString(uri.toString().hashCode()) + ".cache");
    }

    void trim() {
        evictor.evict(dir);
    }
}
