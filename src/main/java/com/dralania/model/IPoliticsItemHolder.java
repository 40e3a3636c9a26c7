package com.dralania.model;

import com.fenralia.app.reslib.interfaces.ICatalogNav;

/**
 * A list row holder that binds one politics item.
 */
public interface IPoliticsItemHolder {
    void updateData(IPoliticsListItem data, ICatalogNav navigate);
}
