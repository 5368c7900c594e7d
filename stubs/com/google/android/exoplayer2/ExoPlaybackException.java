// Stand-in for ExoPlayer 2.9 (the served versions lack this API): a plain player that takes a
// source, reports its states and plays nothing.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
