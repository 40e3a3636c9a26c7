/*
 * Exposes eleven views of one join-request row as final fields set once by the constructor.
 * readMsgIcon, line, applyCircle, verticalLine and agreeCircle are typed as plain View, so callers
 * can use View methods such as visibility or background on them, but nothing narrower without a
 * cast. Every inflate overload ends in inflateInternal with R.layout.yunfu_adapter_orgmsg_item,
 * and overloads without a component use DataBindingUtil's default. The bind methods wrap a view
 * that was already inflated from that layout.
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
 * Binding for R.layout.yunfu_adapter_orgmsg_item (a join request (list row and detail header, with its progress)).
 */
public abstract class YunfuAdapterOrgmsgItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView userName;

  /**
   * Typed as View rather than ImageView, so only View methods are available without a cast.
   */
  @NonNull
  public final View readMsgIcon;

  @NonNull
  public final TextView userInfo;

  @NonNull
  public final TextView agree;

  /**
   * line, applyCircle and verticalLine are plain Views; the progress states are shown by changing
   * their properties.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View applyCircle;

  @NonNull
  public final TextView applyDate;

  @NonNull
  public final View verticalLine;

  @NonNull
  public final View agreeCircle;

  @NonNull
  public final TextView agreeDate;

  /**
   * The parameter order must match the cast order in the implementation. Swapping userName and
   * userInfo would still compile, but each field would then hold the other's TextView.
   */
  protected YunfuAdapterOrgmsgItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView userIcon, TextView userName, View readMsgIcon, TextView userInfo, TextView agree, View line, View applyCircle, TextView applyDate, View verticalLine, View agreeCircle, TextView agreeDate) {
    // Each field below is assigned exactly once here, so a field never changes to point at a
    // different view.
    super(_bindingComponent, _root, _localFieldCount);
    this.userIcon = userIcon;
    this.userName = userName;
    this.readMsgIcon = readMsgIcon;
    this.userInfo = userInfo;
    this.agree = agree;
    this.line = line;
    this.applyCircle = applyCircle;
    this.applyDate = applyDate;
    this.verticalLine = verticalLine;
    this.agreeCircle = agreeCircle;
    this.agreeDate = agreeDate;
  }

  @NonNull
  public static YunfuAdapterOrgmsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and keeps the caller's choice of parent and attachment.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static YunfuAdapterOrgmsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false is the usual choice inside an adapter, where the list adds the row
    // itself.
    return ViewDataBinding.<YunfuAdapterOrgmsgItemBinding>inflateInternal(inflater, R.layout.yunfu_adapter_orgmsg_item, root, attachToRoot, component);
  }

  @NonNull
  public static YunfuAdapterOrgmsgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static YunfuAdapterOrgmsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root's layout_ attributes wait until the view is added somewhere.
    return ViewDataBinding.<YunfuAdapterOrgmsgItemBinding>inflateInternal(inflater, R.layout.yunfu_adapter_orgmsg_item, null, false, component);
  }

  public static YunfuAdapterOrgmsgItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static YunfuAdapterOrgmsgItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from R.layout.yunfu_adapter_orgmsg_item, because that is the layout id
    // handed to bind.
    return (YunfuAdapterOrgmsgItemBinding)bind(component, view, R.layout.yunfu_adapter_orgmsg_item);
  }
}
