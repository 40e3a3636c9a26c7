/*
 * Exposes the orgName text of one organisation chip as a final field set once by the constructor.
 * Every inflate overload ends in inflateInternal with R.layout.yunfu_study_form_orgitem, and
 * overloads without a component fall back to DataBindingUtil's default. The bind methods wrap a
 * view already inflated from that layout.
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
 * Binding for R.layout.yunfu_study_form_orgitem (one organisation chip of the study-form ranking).
 */
public abstract class YunfuStudyFormOrgitemBinding extends ViewDataBinding {
  @NonNull
  public final TextView orgName;

  protected YunfuStudyFormOrgitemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView orgName) {
    super(_bindingComponent, _root, _localFieldCount);
    // The field is final, so the chip's text view is fixed from construction on.
    this.orgName = orgName;
  }

  @NonNull
  public static YunfuStudyFormOrgitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the default component and keeps the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static YunfuStudyFormOrgitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false lets a container such as a flow of chips add the view itself; true adds
    // it to root here.
    return ViewDataBinding.<YunfuStudyFormOrgitemBinding>inflateInternal(inflater, R.layout.yunfu_study_form_orgitem, root, attachToRoot, component);
  }

  @NonNull
  public static YunfuStudyFormOrgitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static YunfuStudyFormOrgitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout_ attributes on the chip's root stay unresolved until the
    // chip is added.
    return ViewDataBinding.<YunfuStudyFormOrgitemBinding>inflateInternal(inflater, R.layout.yunfu_study_form_orgitem, null, false, component);
  }

  public static YunfuStudyFormOrgitemBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's current default component for the existing view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static YunfuStudyFormOrgitemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from R.layout.yunfu_study_form_orgitem, the layout id passed
    // to bind.
    return (YunfuStudyFormOrgitemBinding)bind(component, view, R.layout.yunfu_study_form_orgitem);
  }
}
