// Stand-in for com.outsource.factory.IOutsourceFactory of the app's "outsource" sibling module (not served by any
// registry): a page that hands the view taking its touch/scroll events to an outsourced container.
package com.outsource.factory;

import android.view.View;

public interface IOutsourceFactory {
    /** The view that takes the page's scroll/touch events (the list of a news list page). */
    View getInterceptView();
}
