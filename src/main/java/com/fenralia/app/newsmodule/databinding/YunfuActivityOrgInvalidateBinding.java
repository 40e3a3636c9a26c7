/*
 * Gives typed access to the message detail screen of R.layout.yunfu_activity_org_invalidate. It
 * holds two stub proxies for the message body, one for admin messages and one for normal ones,
 * plus three text views used as buttons and status. The screen is built through an inflate
 * overload or from an existing root through bind. ViewDataBinding creates the concrete binding
 * that fills these fields.
 */
package com.fenralia.app.newsmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.ViewDataBinding;

import com.fenralia.app.newsmodule.R;

/**
 * Binding for R.layout.yunfu_activity_org_invalidate (JoinOrgMsgDetailActivity: message (stub by type) and approve / refuse buttons).
 */
public abstract class YunfuActivityOrgInvalidateBinding extends ViewDataBinding {
  /**
   * Wraps a ViewStub. Until the stub is inflated through getViewStub(), getRoot() and getBinding()
   * return null, so callers check isInflated() first.
   */
  @NonNull
  public final ViewStubProxy adminMsgInfo;

  /**
   * Same rule as adminMsgInfo. Each stub can be inflated only once, so the second call to inflate
   * on the same stub fails.
   */
  @NonNull
  public final ViewStubProxy normalMsgInfo;

  @NonNull
  public final TextView hadAgree;

  @NonNull
  public final TextView refuse;

  @NonNull
  public final TextView agree;

  /**
   * Parameters arrive in field order, stubs first, then hadAgree, refuse and agree, already cast
   * by the concrete binding.
   */
  protected YunfuActivityOrgInvalidateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy adminMsgInfo, ViewStubProxy normalMsgInfo, TextView hadAgree, TextView refuse, TextView agree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adminMsgInfo = adminMsgInfo;
    this.normalMsgInfo = normalMsgInfo;
    this.hadAgree = hadAgree;
    this.refuse = refuse;
    this.agree = agree;
  }

  @NonNull
  public static YunfuActivityOrgInvalidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent only sets layout parameters unless attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static YunfuActivityOrgInvalidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<YunfuActivityOrgInvalidateBinding>inflateInternal(inflater, R.layout.yunfu_activity_org_invalidate, root, attachToRoot, component);
  }

  @NonNull
  public static YunfuActivityOrgInvalidateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root must be added to a window or container by the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static YunfuActivityOrgInvalidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<YunfuActivityOrgInvalidateBinding>inflateInternal(inflater, R.layout.yunfu_activity_org_invalidate, null, false, component);
  }

  public static YunfuActivityOrgInvalidateBinding bind(@NonNull View view) {
    // The view must be this layout's root, since the layout id selects the binding created.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static YunfuActivityOrgInvalidateBinding bind(@NonNull View view, @Nullable Object component) {
    return (YunfuActivityOrgInvalidateBinding)bind(component, view, R.layout.yunfu_activity_org_invalidate);
  }
}
