package com.fenralia.app.newsmodule.interfaces;

/**
 * The date list picked its initial day (position in the list).
 */
public interface DataInitCall {
    void onInitSelect(int position);
}
