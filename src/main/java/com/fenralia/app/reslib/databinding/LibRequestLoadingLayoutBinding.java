/*
 * Gives typed access to the progress bar and image of the request-state layout. The inflate
 * overloads differ only in parent, attachment and binding component, and each one ends in
 * ViewDataBinding.inflateInternal with the same layout id. bind turns an already inflated view
 * into this binding.
 */
package com.fenralia.app.reslib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenralia.app.reslib.R;

/**
 * Binding for R.layout.lib_request_loading_layout (loading / no content / network error view).
 */
public abstract class LibRequestLoadingLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageLoading;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Called by LibRequestLoadingLayoutBindingImpl with the views it found by id; _localFieldCount
   * is the number of observed fields.
   */
  protected LibRequestLoadingLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageLoading, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageLoading = imageLoading;
    this.progressBar = progressBar;
  }

  @NonNull
  public static LibRequestLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without a component argument, the default data binding component is used; the deprecated
    // overloads accept one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibRequestLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LibRequestLoadingLayoutBinding>inflateInternal(inflater, R.layout.lib_request_loading_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LibRequestLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibRequestLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result is attached to no parent, so the caller must add the returned root itself.
    return ViewDataBinding.<LibRequestLoadingLayoutBinding>inflateInternal(inflater, R.layout.lib_request_loading_layout, null, false, component);
  }

  public static LibRequestLoadingLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LibRequestLoadingLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because DataBinderMapperImpl builds LibRequestLoadingLayoutBindingImpl for
    // this layout id when the view's tag matches. For any other tag it throws.
    return (LibRequestLoadingLayoutBinding)bind(component, view, R.layout.lib_request_loading_layout);
  }
}
