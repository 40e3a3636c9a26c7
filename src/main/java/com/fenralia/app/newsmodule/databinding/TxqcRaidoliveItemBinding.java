/*
 * Gives typed access to one radio row: the station logo, its name and a play status image. A row
 * is obtained by inflating R.layout.txqc_raidolive_item through an inflate overload, or by
 * wrapping an existing row view with bind. In both cases ViewDataBinding creates the concrete
 * binding that fills these three fields.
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
 * Binding for R.layout.txqc_raidolive_item (one radio row of view/RadioHolder.java).
 */
public abstract class TxqcRaidoliveItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView playStatus;

  @NonNull
  public final ImageView radioLogo;

  @NonNull
  public final TextView radioName;

  /**
   * Fields are filled once here and never change, so a held binding always points at the same row
   * views.
   */
  protected TxqcRaidoliveItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView playStatus,
      ImageView radioLogo,
      TextView radioName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playStatus = playStatus;
    this.radioLogo = radioLogo;
    this.radioName = radioName;
  }

  @NonNull
  public static TxqcRaidoliveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Pass the parent with attachToRoot false when the recycler adds the row, so the row keeps its
    // declared size.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TxqcRaidoliveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TxqcRaidoliveItemBinding>inflateInternal(inflater, R.layout.txqc_raidolive_item, root, attachToRoot, component);
  }

  @NonNull
  public static TxqcRaidoliveItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row root's layout_ width and height are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TxqcRaidoliveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TxqcRaidoliveItemBinding>inflateInternal(inflater, R.layout.txqc_raidolive_item, null, false, component);
  }

  public static TxqcRaidoliveItemBinding bind(@NonNull View view) {
    // Wraps a row view that was inflated from this same layout; the layout id picks which binding
    // type is built.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TxqcRaidoliveItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (TxqcRaidoliveItemBinding)bind(component, view, R.layout.txqc_raidolive_item);
  }
}
