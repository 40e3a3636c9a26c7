package com.fenralia.app.admode;

import java.util.List;

/**
 * An ad response holding a list of ads.
 */
public interface IAdResults {
    List<? extends IAdResultItem> getAdResults();
}
