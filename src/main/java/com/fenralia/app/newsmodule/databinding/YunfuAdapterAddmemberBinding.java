/*
 * Exposes one row of the add-member list as three final fields: the userIcon image, the nickName
 * text and the chooseMark image, set once by the constructor. Every inflate overload ends in
 * inflateInternal with R.layout.yunfu_adapter_addmember, and the shorter overloads fill in
 * DataBindingUtil's default component. The bind methods wrap a view that was already inflated from
 * that same layout.
 */
package com.fenralia.app.newsmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenralia.app.newsmodule.R;

/**
 * Binding for R.layout.yunfu_adapter_addmember (one user row of AddMemberActivity).
 */
public abstract class YunfuAdapterAddmemberBinding extends ViewDataBinding {
  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ImageView chooseMark;

  protected YunfuAdapterAddmemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView userIcon, TextView nickName, ImageView chooseMark) {
    // _localFieldCount is passed straight to ViewDataBinding; the implementation passes 0 because
    // nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.userIcon = userIcon;
    this.nickName = nickName;
    this.chooseMark = chooseMark;
  }

  @NonNull
  public static YunfuAdapterAddmemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component last set through DataBindingUtil.setDefaultComponent, or null if none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static YunfuAdapterAddmemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params, which suits adapter rows; true
    // adds the row to root immediately.
    return ViewDataBinding.<YunfuAdapterAddmemberBinding>inflateInternal(inflater, R.layout.yunfu_adapter_addmember, root, attachToRoot, component);
  }

  @NonNull
  public static YunfuAdapterAddmemberBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers with no parent at hand; the row gets its parent's layout params only when
    // something adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static YunfuAdapterAddmemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout_ attributes on the layout's root element have nothing to
    // resolve against until the view is added.
    return ViewDataBinding.<YunfuAdapterAddmemberBinding>inflateInternal(inflater, R.layout.yunfu_adapter_addmember, null, false, component);
  }

  public static YunfuAdapterAddmemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static YunfuAdapterAddmemberBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from R.layout.yunfu_adapter_addmember, since bind is asked
    // for that layout id only.
    return (YunfuAdapterAddmemberBinding)bind(component, view, R.layout.yunfu_adapter_addmember);
  }
}
