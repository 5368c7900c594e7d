// Stand-in for ExoPlayer 2.9 (the served versions lack this API): a plain player that takes a
// source, reports its states and plays nothing.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
}
