package com.fenralia.app.newsmodule.fragment;

/**
 * Marker: a column page whose children get no top padding for the second-floor header.
 */
public interface NoPaddingTopFragment {
}
