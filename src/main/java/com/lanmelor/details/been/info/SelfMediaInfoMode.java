/*
 * Top-level reply of the profile request. state flags success, and data wraps the profile in
 * BaseData's meta, so the profile is reached through getData().getMeta(); either step can return
 * null.
 */
package com.lanmelor.details.been.info;

import com.lanmelor.details.been.BaseData;

/**
 * Self-media account profile (api/spider/number-info/{id}): {state, data: {meta: SelfMediaInfoMeta}}.
 */
public class SelfMediaInfoMode {
    private boolean state;
    private BaseData<SelfMediaInfoMeta> data;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public BaseData<SelfMediaInfoMeta> getData() { return data; }
    public void setData(BaseData<SelfMediaInfoMeta> data) { this.data = data; }
}
