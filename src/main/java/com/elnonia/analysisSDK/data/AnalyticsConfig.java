/*
 * Holds the settings init fills in; activeDurationEnabled defaults to true.
 */
package com.elnonia.analysisSDK.data;

public final class AnalyticsConfig {
    public boolean activeDurationEnabled = true;
    public String appId;
    public String appSecret;
    public String channel;
}
