package com.anythink.core.api;

/** Stand-in for TopOn's ATAdInfo: names the placement whose ad was shown. */
public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
