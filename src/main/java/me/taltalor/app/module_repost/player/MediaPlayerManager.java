/*
 * Gives out one shared manager that creates ExoPlayer players and media sources for a URL string.
 * Each source streams through a new CacheDataSourceFactory, so playback reads and fills the shared
 * MediaCache.
 */
package me.taltalor.app.module_repost.player;

import org.apache.commons.lang3.StringUtils;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;

import me.taltalor.app.TaltaLorApplication;

public class MediaPlayerManager
{
    private static final class Holder
    {
        /**
         * With the holder-class pattern, the JVM creates the instance lazily and thread-safely the
         * first time getInstance runs.
         */
        public static final MediaPlayerManager INSTANCE = new MediaPlayerManager();
    }

    public static MediaPlayerManager getInstance()
    {
        return Holder.INSTANCE;
    }

    public SimpleExoPlayer createPlayer()
    {
        // Each call creates a new player and overwrites the stored reference; an earlier player is
        // not released here.
        player = ExoPlayerFactory.newSimpleInstance(TaltaLorApplication.getInstance());
        return player;
    }

    public ExtractorMediaSource createMediaSource( String videoThumb)
    {
        // A null or empty URL returns null, so callers must check before preparing a player.
        if(StringUtils.isEmpty(videoThumb)){
            return null;
        }
        Uri videoSourceUri = Uri.parse(videoThumb);
        // The two trailing nulls give no event handler or listener, so load events are not
        // reported.
        return new ExtractorMediaSource(videoSourceUri,
                new CacheDataSourceFactory(TaltaLorApplication.getInstance()),
                new DefaultExtractorsFactory(), null, null);
    }

    private SimpleExoPlayer player;
}
