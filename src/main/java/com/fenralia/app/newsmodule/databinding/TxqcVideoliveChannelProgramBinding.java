/*
 * Gives typed access to one program row: its logo, its name and a description text. The row is
 * made either by inflating R.layout.txqc_videolive_channel_program through one of the inflate
 * overloads, or by binding an already inflated view. ViewDataBinding does the inflation or the
 * lookup and returns the concrete binding, whose constructor fills these final fields.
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
 * Binding for R.layout.txqc_videolive_channel_program (one program row of view/TxqcVideoVodCatalogChildAdapter.kt).
 */
public abstract class TxqcVideoliveChannelProgramBinding extends ViewDataBinding {
  @NonNull
  public final TextView des;

  @NonNull
  public final ImageView programLogo;

  @NonNull
  public final TextView programName;

  /**
   * Receives the views already resolved and cast. Nothing here looks them up, so a wrong order in
   * the caller would put the wrong view in a field.
   */
  protected TxqcVideoliveChannelProgramBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView des,
      ImageView programLogo,
      TextView programName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.des = des;
    this.programLogo = programLogo;
    this.programName = programName;
  }

  @NonNull
  public static TxqcVideoliveChannelProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process wide default component. The parent only supplies layout parameters unless
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TxqcVideoliveChannelProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is handed to the binding. The layout id selects which binding class is created
    // for the inflated view.
    return ViewDataBinding.<TxqcVideoliveChannelProgramBinding>inflateInternal(inflater, R.layout.txqc_videolive_channel_program, root, attachToRoot, component);
  }

  @NonNull
  public static TxqcVideoliveChannelProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TxqcVideoliveChannelProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TxqcVideoliveChannelProgramBinding>inflateInternal(inflater, R.layout.txqc_videolive_channel_program, null, false, component);
  }

  public static TxqcVideoliveChannelProgramBinding bind(@NonNull View view) {
    // Expects the root of an inflated program row, since binding is resolved by this layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TxqcVideoliveChannelProgramBinding bind(@NonNull View view, @Nullable Object component) {
    return (TxqcVideoliveChannelProgramBinding)bind(component, view, R.layout.txqc_videolive_channel_program);
  }
}
