/*
 * Exposes a single view of the organisation-messages entry, the unReadMsgCount text, as a final
 * field set once by the constructor. Every inflate overload reaches inflateInternal with
 * R.layout.yunfu_adapter_msghome_orgmsg, and overloads without a component fall back to
 * DataBindingUtil's default. The bind methods wrap a view that was already inflated from that
 * layout.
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
 * Binding for R.layout.yunfu_adapter_msghome_orgmsg (the organisation-messages entry of the message home).
 */
public abstract class YunfuAdapterMsghomeOrgmsgBinding extends ViewDataBinding {
  @NonNull
  public final TextView unReadMsgCount;

  protected YunfuAdapterMsghomeOrgmsgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView unReadMsgCount) {
    super(_bindingComponent, _root, _localFieldCount);
    // The field is final and set only here, so the binding always refers to the TextView found at
    // construction.
    this.unReadMsgCount = unReadMsgCount;
  }

  @NonNull
  public static YunfuAdapterMsghomeOrgmsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form supplies the default component and keeps the caller's parent and
    // attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static YunfuAdapterMsghomeOrgmsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the entry is added to root at once; when false, root only
    // provides layout params.
    return ViewDataBinding.<YunfuAdapterMsghomeOrgmsgBinding>inflateInternal(inflater, R.layout.yunfu_adapter_msghome_orgmsg, root, attachToRoot, component);
  }

  @NonNull
  public static YunfuAdapterMsghomeOrgmsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static YunfuAdapterMsghomeOrgmsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns an unattached view whose root layout_ attributes are not
    // yet applied.
    return ViewDataBinding.<YunfuAdapterMsghomeOrgmsgBinding>inflateInternal(inflater, R.layout.yunfu_adapter_msghome_orgmsg, null, false, component);
  }

  public static YunfuAdapterMsghomeOrgmsgBinding bind(@NonNull View view) {
    // Binds using DataBindingUtil's current default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static YunfuAdapterMsghomeOrgmsgBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from R.layout.yunfu_adapter_msghome_orgmsg, the
    // layout id passed to bind.
    return (YunfuAdapterMsghomeOrgmsgBinding)bind(component, view, R.layout.yunfu_adapter_msghome_orgmsg);
  }
}
