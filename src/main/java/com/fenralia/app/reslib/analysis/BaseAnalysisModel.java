package com.fenralia.app.reslib.analysis;

import com.alibaba.fastjson.JSON;

/**
 * Base of the analytics payloads: serialises itself (its public fields and getters) to JSON.
 */
public class BaseAnalysisModel {
    /**
     * The article an event is about; set by the news models (BaseNewsAnalysisContent).
     */
    public BaseNewsAnalysisContent content;

    public String serializeModel() {
        return JSON.toJSONString(this);
    }
}
