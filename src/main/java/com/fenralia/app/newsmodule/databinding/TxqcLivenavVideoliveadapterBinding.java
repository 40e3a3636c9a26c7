/*
 * Gives typed access to the four views of one live channel row: a play icon, a live marker, the
 * channel name and the program name. Callers either inflate the layout through an inflate overload
 * or wrap an already inflated row with bind. Both paths end in ViewDataBinding, which builds the
 * concrete binding and hands back these fields.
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
 * Binding for R.layout.txqc_livenav_videoliveadapter (one live channel row of view/TxqcVideoLiveItemHolder.kt).
 */
public abstract class TxqcLivenavVideoliveadapterBinding extends ViewDataBinding {
  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView isLiveText;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView programName;

  /**
   * The views arrive already found and cast by the concrete binding. _localFieldCount is how many
   * observable fields the base class has to track.
   */
  protected TxqcLivenavVideoliveadapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView channelName,
      TextView isLiveText,
      ImageView playIcon,
      TextView programName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelName = channelName;
    this.isLiveText = isLiveText;
    this.playIcon = playIcon;
    this.programName = programName;
  }

  @NonNull
  public static TxqcLivenavVideoliveadapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the parent lets the row root take its layout parameters from that container. With
    // attachToRoot false, as a RecyclerView adapter needs, the recycler adds the row itself later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TxqcLivenavVideoliveadapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TxqcLivenavVideoliveadapterBinding>inflateInternal(inflater, R.layout.txqc_livenav_videoliveadapter, root, attachToRoot, component);
  }

  @NonNull
  public static TxqcLivenavVideoliveadapterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to be resolved against.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TxqcLivenavVideoliveadapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TxqcLivenavVideoliveadapterBinding>inflateInternal(inflater, R.layout.txqc_livenav_videoliveadapter, null, false, component);
  }

  public static TxqcLivenavVideoliveadapterBinding bind(@NonNull View view) {
    // The view must be the root of an inflated row of this layout, since the lookup is keyed by
    // R.layout.txqc_livenav_videoliveadapter.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TxqcLivenavVideoliveadapterBinding bind(@NonNull View view, @Nullable Object component) {
    return (TxqcLivenavVideoliveadapterBinding)bind(component, view, R.layout.txqc_livenav_videoliveadapter);
  }
}
