/*
 * Implements the operations that ElnoniaAnalytics forwards once init has run. startUp and readNews
 * each hand one event type and a text payload to the shared AnalysisRecorder.
 * setActiveDurationEnabled only writes a flag in the static AnalyticsConfig, so no recorder is
 * needed for it.
 */
package com.elnonia.analysisSDK;

import com.elnonia.analysisSDK.util.AnalysisRecorder;
import com.elnonia.analysisSDK.util.Logger;

/**
 * Entry points behind ElnoniaAnalytics. Every method checks for an AnalysisRecorder before
 * reporting and swallows any exception, so a call made before init only logs an error.
 */
public class AnalyticsUtil implements IAnalytics  {
    @Override
    public final void startUp() {
        try {
            if (AnalysisRecorder.getInstance() == null) {
                Logger.error(ElnoniaAnalytics.TAG, "请先初始化");
                return;
            }
            // The start event always carries an empty payload.
            AnalysisRecorder.getInstance().report(AnalysisRecorder.EventType.start, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void readNews(String url) {
        try {
            if (AnalysisRecorder.getInstance() == null) {
                Logger.error(ElnoniaAnalytics.TAG, "请先初始化");
                return;
            }
            String reportUrl = "";
            // A null url is sent as an empty string, so the payload becomes "$$" followed directly
            // by "$$$$$$$$$".
            if (url != null) {
                reportUrl = url;
            }
            AnalysisRecorder.getInstance().report(AnalysisRecorder.EventType.readNews, "$$" + reportUrl + "$$$$$$$$$");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setActiveDurationEnabled(boolean enabled) {
        try {
            // This method checks the facade and its config instead of the recorder, because it
            // only changes the shared config object.
            if (ElnoniaAnalytics.getInstance() == null || ElnoniaAnalytics.getConfig() == null) {
                Logger.error(ElnoniaAnalytics.TAG, "请先初始化");
                return;
            }
            ElnoniaAnalytics.getConfig().activeDurationEnabled = enabled;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
