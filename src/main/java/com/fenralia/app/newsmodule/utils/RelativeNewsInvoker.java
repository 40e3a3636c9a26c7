package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.utils.BaseDataInvoker;

/**
 * Request holder of a detail page's related news; the page disposes it (destory) when it goes away.
 */
public class RelativeNewsInvoker extends BaseDataInvoker {
}
