package com.fenralia.app.newsmodule.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the browse-history list: a date header or one history entry.
 */
public class HistorySectionBean extends SectionEntity<HistoryBeanResult.MetaBean> {

    public HistorySectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HistorySectionBean(HistoryBeanResult.MetaBean t) {
        super(t);
    }
}
