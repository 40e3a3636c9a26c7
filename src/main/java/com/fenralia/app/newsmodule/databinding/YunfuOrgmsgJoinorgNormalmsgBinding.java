/*
 * Exposes the result view for one's own join request as three final fields: orgCircle, typed as a
 * plain View, plus the orgName and statusText texts, all set once by the constructor. Every
 * inflate overload reaches inflateInternal with R.layout.yunfu_orgmsg_joinorg_normalmsg, and
 * overloads without a component use DataBindingUtil's default. The bind methods attach to a view
 * already inflated from that layout.
 */
package com.fenralia.app.newsmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenralia.app.newsmodule.R;

/**
 * Binding for R.layout.yunfu_orgmsg_joinorg_normalmsg (the result of one's own join request).
 */
public abstract class YunfuOrgmsgJoinorgNormalmsgBinding extends ViewDataBinding {
  /**
   * A plain View, so only View methods such as background or visibility are available without a
   * cast.
   */
  @NonNull
  public final View orgCircle;

  @NonNull
  public final TextView orgName;

  @NonNull
  public final TextView statusText;

  /**
   * The parameter order must match the implementation's cast order: slot 1 for orgCircle, slot 2
   * for orgName, slot 3 for statusText.
   */
  protected YunfuOrgmsgJoinorgNormalmsgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View orgCircle, TextView orgName, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.orgCircle = orgCircle;
    this.orgName = orgName;
    this.statusText = statusText;
  }

  @NonNull
  public static YunfuOrgmsgJoinorgNormalmsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds DataBindingUtil's current default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static YunfuOrgmsgJoinorgNormalmsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view joins root now; with false, root only shapes its layout
    // params.
    return ViewDataBinding.<YunfuOrgmsgJoinorgNormalmsgBinding>inflateInternal(inflater, R.layout.yunfu_orgmsg_joinorg_normalmsg, root, attachToRoot, component);
  }

  @NonNull
  public static YunfuOrgmsgJoinorgNormalmsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static YunfuOrgmsgJoinorgNormalmsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false gives a detached view whose root layout_ attributes are applied
    // only once a parent adds it.
    return ViewDataBinding.<YunfuOrgmsgJoinorgNormalmsgBinding>inflateInternal(inflater, R.layout.yunfu_orgmsg_joinorg_normalmsg, null, false, component);
  }

  public static YunfuOrgmsgJoinorgNormalmsgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static YunfuOrgmsgJoinorgNormalmsgBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from R.layout.yunfu_orgmsg_joinorg_normalmsg, the layout id
    // given to bind.
    return (YunfuOrgmsgJoinorgNormalmsgBinding)bind(component, view, R.layout.yunfu_orgmsg_joinorg_normalmsg);
  }
}
