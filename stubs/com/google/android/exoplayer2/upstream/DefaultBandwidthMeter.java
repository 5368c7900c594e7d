// Stand-in for ExoPlayer 2.9 (the served versions lack this API): a plain player that takes a
// source, reports its states and plays nothing.
// Counts the bytes the sources move.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements TransferListener {
    private long totalBytes;

    @Override
    public synchronized void onBytesTransferred(long bytes) {
        totalBytes += bytes;
    }

    public synchronized long getTotalBytes() {
        return totalBytes;
    }
}
