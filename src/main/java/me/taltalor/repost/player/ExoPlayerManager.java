/*
 * Single shared instance that builds ExoPlayer media sources for a URL or a local path and keeps
 * at most one player, created from the application context. createPlayer replaces the kept
 * reference, and release frees and clears only the most recently created player.
 */
package me.taltalor.repost.player;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import me.taltalor.app.baselib.App;

public class ExoPlayerManager {

    private SimpleExoPlayer player;

    public static ExoPlayerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * url可以是一个本地文件path，比如/sdcard/A.mp4
     */
    public ExtractorMediaSource createMediaSource(String url) {
        // A null or empty URL returns null, so a caller has to check before handing the source to
        // a player.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri content = Uri.parse(url);
        // "taltaLor" becomes the app-name part of the User-Agent sent on network requests.
        DefaultDataSourceFactory agentFactory = new DefaultDataSourceFactory(App.context, Util.getUserAgent(App.context, "taltaLor"));
        ExtractorMediaSource.Factory mediaSourceFactor = new ExtractorMediaSource.Factory(agentFactory);
        ExtractorMediaSource videoSource = mediaSourceFactor.createMediaSource(content);
        return videoSource;
    }

    public SimpleExoPlayer createPlayer() {
        // Overwrites the field, so any earlier player can no longer be released through this
        // class.
        player = ExoPlayerFactory.newSimpleInstance(App.context);
        return player;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Holder idiom: the instance is built the first time getInstance runs, with thread safety
     * coming from class initialization.
     */
    private static final class SingletonHolder {
        public static final ExoPlayerManager INSTANCE = new ExoPlayerManager();
    }
}
