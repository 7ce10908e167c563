// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which cannot be had here.
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public class WindRewardAdRequest {
    private final String placementId;

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        // Keeps neither userId nor options.
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
