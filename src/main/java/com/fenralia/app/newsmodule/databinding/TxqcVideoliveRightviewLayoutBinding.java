/*
 * Gives typed access to the on demand pane: a RecyclerView that lists channels and a FrameLayout
 * that holds the content list for the chosen channel. The layout is inflated through one of the
 * inflate overloads or wrapped from an existing root with bind. ViewDataBinding creates the
 * concrete binding, whose constructor hands both views to the fields here.
 */
package com.fenralia.app.newsmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;

/**
 * Binding for R.layout.txqc_videolive_rightview_layout (the on-demand side of view/TxqcVideoLiveRightViewControl.kt: channel column and the content list).
 */
public abstract class TxqcVideoliveRightviewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView channelList;

  /**
   * A plain container; the content shown inside it is swapped in at run time by its owner.
   */
  @NonNull
  public final FrameLayout contentListView;

  /**
   * The views are already cast when they arrive, so this only stores them.
   */
  protected TxqcVideoliveRightviewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView channelList,
      FrameLayout contentListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelList = channelList;
    this.contentListView = contentListView;
  }

  @NonNull
  public static TxqcVideoliveRightviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent sets the root RelativeLayout's layout parameters. It is added to the parent only
    // when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TxqcVideoliveRightviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TxqcVideoliveRightviewLayoutBinding>inflateInternal(inflater, R.layout.txqc_videolive_rightview_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TxqcVideoliveRightviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the caller must add the returned root to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TxqcVideoliveRightviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TxqcVideoliveRightviewLayoutBinding>inflateInternal(inflater, R.layout.txqc_videolive_rightview_layout, null, false, component);
  }

  public static TxqcVideoliveRightviewLayoutBinding bind(@NonNull View view) {
    // The view must be this layout's root, because the layout id selects the binding created.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TxqcVideoliveRightviewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (TxqcVideoliveRightviewLayoutBinding)bind(component, view, R.layout.txqc_videolive_rightview_layout);
  }
}
