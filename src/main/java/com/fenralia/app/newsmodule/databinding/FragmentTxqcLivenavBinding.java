/*
 * Typed data-binding base for the live navigation layout. It exposes the four switch TextViews
 * and, through ViewStubProxy, the three tab stubs that are inflated on demand. The static inflate
 * and bind methods pass DataBindingUtil's default component on to inflateInternal or bind with
 * this layout's id, and those produce the concrete subclass that fills the final fields.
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
import androidx.databinding.ViewStubProxy;

import com.fenralia.app.newsmodule.R;

/**
 * Binding for R.layout.fragment_txqc_livenav (the live tab of fragment/navlive/TxqcLiveNav.kt: TV/radio switch, live/vod switch and the three tab stubs).
 */
public abstract class FragmentTxqcLivenavBinding extends ViewDataBinding {
  /**
   * A proxy, not a view: the stub stays uninflated until the caller inflates it through the proxy,
   * and getBinding returns a binding only after that.
   */
  @NonNull
  public final ViewStubProxy audioLiveTab;

  /**
   * Non-null final fields: each one is resolved once when the binding is created, not looked up
   * again per use.
   */
  @NonNull
  public final TextView listenRadio;

  @NonNull
  public final TextView videoLive;

  @NonNull
  public final ViewStubProxy videoLiveTab;

  @NonNull
  public final TextView videoVod;

  @NonNull
  public final ViewStubProxy videoVodTab;

  @NonNull
  public final TextView watchTv;

  /**
   * The parameters run in the same order as the field declarations, so the subclass's super call
   * must pass its mapped views in exactly this order.
   */
  protected FragmentTxqcLivenavBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy audioLiveTab,
      TextView listenRadio,
      TextView videoLive,
      ViewStubProxy videoLiveTab,
      TextView videoVod,
      ViewStubProxy videoVodTab,
      TextView watchTv) {
    // Forwards the count of watched fields, which the concrete subclass passes as 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.audioLiveTab = audioLiveTab;
    this.listenRadio = listenRadio;
    this.videoLive = videoLive;
    this.videoLiveTab = videoLiveTab;
    this.videoVod = videoVod;
    this.videoVodTab = videoVodTab;
    this.watchTv = watchTv;
  }

  @NonNull
  public static FragmentTxqcLivenavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil.setDefaultComponent stored, possibly null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTxqcLivenavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the inflated view is returned unattached and root is used only for
    // layout parameters.
    return ViewDataBinding.<FragmentTxqcLivenavBinding>inflateInternal(inflater, R.layout.fragment_txqc_livenav, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTxqcLivenavBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller adds the returned root view to its container
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTxqcLivenavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No root means the root element's layout attributes have no parent until the view is
    // attached.
    return ViewDataBinding.<FragmentTxqcLivenavBinding>inflateInternal(inflater, R.layout.fragment_txqc_livenav, null, false, component);
  }

  public static FragmentTxqcLivenavBinding bind(@NonNull View view) {
    // Binds an already inflated view of this layout through the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTxqcLivenavBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing the layout id lets DataBindingUtil check the view against this layout before the
    // cast.
    return (FragmentTxqcLivenavBinding)bind(component, view, R.layout.fragment_txqc_livenav);
  }
}
