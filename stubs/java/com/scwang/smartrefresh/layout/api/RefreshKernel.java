// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, jcenter only, not served by
// any registry): a small working refresh layout with the members the app uses.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** What a header or footer may do to its refresh layout. */
public interface RefreshKernel {
    @NonNull
    RefreshLayout getRefreshLayout();

    RefreshKernel setState(@NonNull RefreshState state);

    /** Moves the content to spinner (positive: down, negative: up). */
    RefreshKernel moveSpinner(int spinner, boolean isDragging);

    /** Animates the content to endSpinner. */
    RefreshKernel animSpinner(int endSpinner);

    RefreshKernel finishTwoLevel();
}
