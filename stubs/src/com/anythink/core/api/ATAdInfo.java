// Stand-in for the TopOn (AnyThink) ad SDK's impression info: a fresh showId and an ecpm per ad shown.
package com.anythink.core.api;

import java.util.Map;
import java.util.UUID;

public class ATAdInfo {
    /** The price (per thousand impressions) that the stand-in gives every ad shown. */
    public static final double STAND_IN_ECPM = 10.0;

    private final String showId = UUID.randomUUID().toString();
    private final String placementId;
    private final String format;
    private final String scenarioId;

    public ATAdInfo(String placementId, String format, String scenarioId) {
        this.placementId = placementId;
        this.format = format;
        this.scenarioId = scenarioId;
    }

    public String getShowId() { return showId; }
    /**
     * Every ad reports this fixed ecpm and a revenue of 10 / 1000 = 0.01, and most later getters
     * give null or 0, unlike TopOn, which reports the served ad's values.
     */
    public double getEcpm() { return STAND_IN_ECPM; }
    public Double getPublisherRevenue() { return STAND_IN_ECPM / 1000; }
    public String getCurrency() { return null; }
    public String getTopOnPlacementId() { return placementId; }
    public String getTopOnAdFormat() { return format; }
    public String getScenarioId() { return scenarioId; }
    public String getAdNetworkType() { return null; }
    public String getAdsourceId() { return null; }
    public int getAdsourceIndex() { return 0; }
    public String getChannel() { return null; }
    public String getSubChannel() { return null; }
    public String getCountry() { return null; }
    public Map<String, Object> getCustomRule() { return null; }
    public int getEcpmLevel() { return 0; }
    public String getEcpmPrecision() { return null; }
    public boolean isHeaderBiddingAdsource() { return false; }
    public int getNetworkFirmId() { return 0; }
    public String getNetworkPlacementId() { return null; }
    public String getScenarioRewardName() { return null; }
    public int getScenarioRewardNumber() { return 0; }
    public int getSegmentId() { return 0; }

    @Override
    public String toString() {
        return "ATAdInfo(showId=" + showId + ", ecpm=" + STAND_IN_ECPM + ", placement=" + placementId + ")";
    }
}
