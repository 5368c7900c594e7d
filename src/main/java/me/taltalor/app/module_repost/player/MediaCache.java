/*
 * Holds one SimpleCache for the whole process, used by every CacheDataSourceFactory.
 */
package me.taltalor.app.module_repost.player;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

import me.taltalor.app.TaltaLorApplication;

public class MediaCache
{
    private static SimpleCache cache;

    // Shared 100 MB LRU cache for media in the app's cache dir
    public static synchronized SimpleCache getCache()
    {
        if (cache == null)
        {
            // The limit works out to 104,857,600 bytes in a "media" folder. Because the method is
            // synchronized, threads that reach it together still create only one instance.
            cache = new SimpleCache(new File(TaltaLorApplication.getInstance()
                    .getCacheDir(), "media"), new LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024));
        }
        return cache;
    }
}
