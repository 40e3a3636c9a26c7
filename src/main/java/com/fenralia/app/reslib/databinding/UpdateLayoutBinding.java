/*
 * Abstract binding for the update_layout layout that exposes its views as final fields. Every
 * static inflate and bind method resolves to ViewDataBinding.inflateInternal or bind with
 * R.layout.update_layout, and UpdateLayoutBindingImpl supplies the concrete view lookup. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent, and those that
 * take a component are deprecated.
 */
package com.fenralia.app.reslib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenralia.app.reslib.R;

public abstract class UpdateLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout LinearLayout;

  @NonNull
  public final LinearLayout bt1;

  @NonNull
  public final TextView t1;

  @NonNull
  public final TextView t2;

  @NonNull
  public final TextView t3;

  @NonNull
  public final TextView txCancel;

  @NonNull
  public final TextView txMakesure;

  @NonNull
  public final View v1;

  /**
   * Stores the views handed in by the subclass, which finds them by id in the inflated hierarchy;
   * each field is final and is set only here.
   */
  protected UpdateLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout LinearLayout, LinearLayout bt1, TextView t1, TextView t2, TextView t3,
      TextView txCancel, TextView txMakesure, View v1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.LinearLayout = LinearLayout;
    this.bt1 = bt1;
    this.t1 = t1;
    this.t2 = t2;
    this.t3 = t3;
    this.txCancel = txCancel;
    this.txMakesure = txMakesure;
    this.v1 = v1;
  }

  @NonNull
  public static UpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the inflated views are
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UpdateLayoutBinding>inflateInternal(inflater, R.layout.update_layout, root, attachToRoot, component);
  }

  @NonNull
  public static UpdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the returned views are detached and must be
    // added by the caller.
    return ViewDataBinding.<UpdateLayoutBinding>inflateInternal(inflater, R.layout.update_layout, null, false, component);
  }

  public static UpdateLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UpdateLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from update_layout.
    return (UpdateLayoutBinding)bind(component, view, R.layout.update_layout);
  }
}
