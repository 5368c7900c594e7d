package me.ad.model;

/**
 * Outcome of one batch of loads or plays: how many ads became ready and how many played.
 */
public class AdResult {

    private final int loadCount;
    private final int playCount;

    public AdResult(int loadCount, int playCount) {
        this.loadCount = loadCount;
        this.playCount = playCount;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    /**
     * A batch counts either loads or plays, so this is the one it counted.
     */
    public int getCount() {
        return loadCount + playCount;
    }

    @Override
    public String toString() {
        return "AdResult{loadCount=" + loadCount + ", playCount=" + playCount + "}";
    }
}
