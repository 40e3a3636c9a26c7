package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

/**
 * A holder of one CMS field style: getView() looks up its views once the layout is inflated.
 */
public interface ICMSStyleView {
    void getView();
}
