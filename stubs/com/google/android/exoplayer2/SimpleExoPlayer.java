// Stand-in for ExoPlayer 2.9 (the served versions lack this API): a plain player that takes a
// source, reports its states and plays nothing.
// prepare() loads the source's bytes on a worker thread (IDLE -> BUFFERING -> READY, or an error and
// back to IDLE); the listeners hear every state on the main thread.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int generation;
    private long loadedBytes;

    public void prepare(MediaSource source) {
        final int gen = ++generation;
        setState(STATE_BUFFERING);
        if (source == null) {
            fail(gen, new ExoPlaybackException("no media source", null));
            return;
        }
        new Thread(() -> {
            try {
                long n = source.load();
                main.post(() -> {
                    if (gen == generation) {
                        loadedBytes = n;
                        setState(STATE_READY);
                    }
                });
            } catch (Exception e) {
                fail(gen, new ExoPlaybackException("source error: " + e.getMessage(), e));
            }
        }, "player-load").start();
    }

    private void fail(int gen, ExoPlaybackException error) {
        main.post(() -> {
            if (gen != generation) {
                return;
            }
            for (AnalyticsListener l : listeners) {
                l.onPlayerError(eventTime(), error);
            }
            setState(STATE_IDLE);
        });
    }

    private void setState(int newState) {
        state = newState;
        for (AnalyticsListener l : listeners) {
            l.onPlayerStateChanged(eventTime(), playWhenReady, newState);
        }
    }

    private AnalyticsListener.EventTime eventTime() {
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), getCurrentPosition());
    }

    public int getPlaybackState() {
        return state;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    public void removeAnalyticsListener(AnalyticsListener listener) {
        listeners.remove(listener);
    }

    /** Nothing is decoded, so the position stays at the start and the length is unknown (0). */
    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public void stop(boolean reset) {
        generation++;
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    public void release() {
        generation++;
        state = STATE_IDLE;
        listeners.clear();
    }
}
