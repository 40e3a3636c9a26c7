/*
 * Typed data-binding base for the radio list layout, exposing its SmartRefreshLayout and the
 * RecyclerView inside it. The static inflate and bind methods pass DataBindingUtil's default
 * component on to inflateInternal or bind with this layout's id, and the concrete subclass
 * produced there fills the two final fields.
 */
package com.fenralia.app.newsmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.fenralia.app.newsmodule.R;

/**
 * Binding for R.layout.txqc_audiolive_navlayout (the radio list of view/TxqcLiveNavRadioControl.kt).
 */
public abstract class TxqcAudioliveNavlayoutBinding extends ViewDataBinding {
  /**
   * Final and non-null: the list view is resolved once when the binding is built, so callers
   * attach adapters to this field directly.
   */
  @NonNull
  public final RecyclerView recyclerview;

  /**
   * The refresh container, also fixed at creation.
   */
  @NonNull
  public final SmartRefreshLayout refresh;

  /**
   * Parameter order, recyclerview then refresh, must match the order in which the subclass passes
   * its mapped views.
   */
  protected TxqcAudioliveNavlayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerview,
      SmartRefreshLayout refresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
    this.refresh = refresh;
  }

  @NonNull
  public static TxqcAudioliveNavlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The component is whatever DataBindingUtil.setDefaultComponent stored, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TxqcAudioliveNavlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false the view comes back unattached and root only supplies layout
    // parameters.
    return ViewDataBinding.<TxqcAudioliveNavlayoutBinding>inflateInternal(inflater, R.layout.txqc_audiolive_navlayout, root, attachToRoot, component);
  }

  @NonNull
  public static TxqcAudioliveNavlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The parentless form; the caller is responsible for adding the root view to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TxqcAudioliveNavlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no root the layout's root attributes cannot be resolved against a parent until the view
    // is attached.
    return ViewDataBinding.<TxqcAudioliveNavlayoutBinding>inflateInternal(inflater, R.layout.txqc_audiolive_navlayout, null, false, component);
  }

  public static TxqcAudioliveNavlayoutBinding bind(@NonNull View view) {
    // Wraps an existing inflated view of this layout instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TxqcAudioliveNavlayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets DataBindingUtil confirm the view belongs to this layout before the cast.
    return (TxqcAudioliveNavlayoutBinding)bind(component, view, R.layout.txqc_audiolive_navlayout);
  }
}
