/*
 * Gives typed access to the single title text of one channel entry. The entry is made by inflating
 * R.layout.txqc_videovod_channelitem through one of the inflate overloads, or by wrapping an
 * inflated entry with bind. ViewDataBinding builds the concrete binding, and its constructor fills
 * title.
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
 * Binding for R.layout.txqc_videovod_channelitem (one channel of view/ChannelItemHolder.kt).
 */
public abstract class TxqcVideovodChannelitemBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  /**
   * The title view arrives already found and cast. _localFieldCount tells the base class how many
   * observable fields to watch.
   */
  protected TxqcVideovodChannelitemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  @NonNull
  public static TxqcVideovodChannelitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Give the parent with attachToRoot false when a recycler adds the entry, so the FrameLayout
    // root keeps its declared size.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TxqcVideovodChannelitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TxqcVideovodChannelitemBinding>inflateInternal(inflater, R.layout.txqc_videovod_channelitem, root, attachToRoot, component);
  }

  @NonNull
  public static TxqcVideovodChannelitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TxqcVideovodChannelitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TxqcVideovodChannelitemBinding>inflateInternal(inflater, R.layout.txqc_videovod_channelitem, null, false, component);
  }

  public static TxqcVideovodChannelitemBinding bind(@NonNull View view) {
    // Works only on the root of an inflated entry of this layout, since the binding is chosen by
    // its id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TxqcVideovodChannelitemBinding bind(@NonNull View view, @Nullable Object component) {
    return (TxqcVideovodChannelitemBinding)bind(component, view, R.layout.txqc_videovod_channelitem);
  }
}
