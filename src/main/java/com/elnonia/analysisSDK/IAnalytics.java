package com.elnonia.analysisSDK;

/**
 * Operations that ElnoniaAnalytics forwards once init has set its delegate.
 */
public interface IAnalytics {

    void startUp();

    void readNews(String url);

    void setActiveDurationEnabled(boolean enabled);
}
