package com.fenralia.app.reslib.analysis;

/**
 * Header of an analytics event: tenant and kind of event.
 */
public class AnanlysisHeader extends BaseAnalysisModel {
    public String tenant;
    public String logtype;
}
