/*
 * Gives typed access to the live video pane: a RelativeLayout that hosts the player, and a
 * SmartRefreshLayout wrapping a RecyclerView for the channel list. Callers inflate
 * R.layout.txqc_videolive_leftview_layout through one of the inflate overloads, or bind an
 * existing root view. ViewDataBinding then creates the concrete binding, which passes the found
 * views to this constructor.
 */
package com.fenralia.app.newsmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.fenralia.app.newsmodule.R;

/**
 * Binding for R.layout.txqc_videolive_leftview_layout (the live video side of view/TxqcVideoLiveLeftViewControl.kt: the player over the channel list).
 */
public abstract class TxqcVideoliveLeftviewLayoutBinding extends ViewDataBinding {
  /**
   * An empty container; the player view is added to it at run time by its user.
   */
  @NonNull
  public final RelativeLayout playerContainer;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Refresh and load more gestures are handled by this wrapper around recyclerview, so pull
   * actions reach it, not the list.
   */
  @NonNull
  public final SmartRefreshLayout refresh;

  /**
   * The three views come in already cast, in field name order.
   */
  protected TxqcVideoliveLeftviewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout playerContainer,
      RecyclerView recyclerview,
      SmartRefreshLayout refresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerContainer = playerContainer;
    this.recyclerview = recyclerview;
    this.refresh = refresh;
  }

  @NonNull
  public static TxqcVideoliveLeftviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent gives the root LinearLayout its layout parameters. attachToRoot decides whether
    // the root is also added to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TxqcVideoliveLeftviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TxqcVideoliveLeftviewLayoutBinding>inflateInternal(inflater, R.layout.txqc_videolive_leftview_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TxqcVideoliveLeftviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's own layout_ attributes unused until it is added
    // somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TxqcVideoliveLeftviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TxqcVideoliveLeftviewLayoutBinding>inflateInternal(inflater, R.layout.txqc_videolive_leftview_layout, null, false, component);
  }

  public static TxqcVideoliveLeftviewLayoutBinding bind(@NonNull View view) {
    // Only valid on the root of this layout, since the layout id chooses the binding built.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TxqcVideoliveLeftviewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (TxqcVideoliveLeftviewLayoutBinding)bind(component, view, R.layout.txqc_videolive_leftview_layout);
  }
}
