package com.fenralia.app.newsmodule.fragment.baoliao.model.detail;

import com.fenralia.app.model.news.BaoLiaoMeta;

import java.util.List;

/**
 * A tip-off's detail: its meta and the related-content components (each a JSON text).
 */
public class BaoLiaoDetailData {
    private BaoLiaoMeta meta;
    private List<String> components;

    public BaoLiaoMeta getMeta() {
        return meta;
    }

    public void setMeta(BaoLiaoMeta meta) {
        this.meta = meta;
    }

    public List<String> getComponents() {
        return components;
    }

    public void setComponents(List<String> components) {
        this.components = components;
    }
}
