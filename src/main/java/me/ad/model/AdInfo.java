package me.ad.model;

/**
 * Key of one ad instance: its provider type and placement id. Compared by value, so a fresh key
 * finds the instance stored under an equal one.
 */
public class AdInfo {

    public final int providerType;
    public final String placementId;

    public AdInfo(int providerType, String placementId) {
        this.providerType = providerType;
        this.placementId = placementId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdInfo)) {
            return false;
        }
        AdInfo other = (AdInfo) o;
        return providerType == other.providerType
                && (placementId == null ? other.placementId == null : placementId.equals(other.placementId));
    }

    @Override
    public int hashCode() {
        return 31 * providerType + (placementId == null ? 0 : placementId.hashCode());
    }

    @Override
    public String toString() {
        return "AdInfo{" + providerType + "," + placementId + "}";
    }
}
