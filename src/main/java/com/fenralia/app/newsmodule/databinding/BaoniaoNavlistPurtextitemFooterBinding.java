/*
 * Typed data-binding base for the footer layout; its static inflate and bind methods create it.
 * The two-argument inflate and the one-argument bind pass DataBindingUtil's default component on
 * to their deprecated overloads. Those overloads call ViewDataBinding's inflateInternal or bind
 * with this layout's id, which produce the concrete subclass. The layout has no id-bearing child
 * views, so no view fields are exposed.
 */
package com.fenralia.app.newsmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenralia.app.newsmodule.R;

/**
 * Binding for R.layout.baoniao_navlist_purtextitem_footer (the footer row of the baoniao pure-text list).
 */
public abstract class BaoniaoNavlistPurtextitemFooterBinding extends ViewDataBinding {
  /**
   * Protected: instances come only from a subclass built by the inflate or bind paths below.
   */
  protected BaoniaoNavlistPurtextitemFooterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static BaoniaoNavlistPurtextitemFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the component set through DataBindingUtil.setDefaultComponent, which may be null when
    // none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaoniaoNavlistPurtextitemFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new view is left
    // unattached.
    return ViewDataBinding.<BaoniaoNavlistPurtextitemFooterBinding>inflateInternal(inflater, R.layout.baoniao_navlist_purtextitem_footer, root, attachToRoot, component);
  }

  @NonNull
  public static BaoniaoNavlistPurtextitemFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form: the row is inflated with a null root and not attached, which suits a
    // view added later, such as a list footer.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaoniaoNavlistPurtextitemFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means the layout's root attributes have no parent to size against until the view
    // is attached.
    return ViewDataBinding.<BaoniaoNavlistPurtextitemFooterBinding>inflateInternal(inflater, R.layout.baoniao_navlist_purtextitem_footer, null, false, component);
  }

  public static BaoniaoNavlistPurtextitemFooterBinding bind(@NonNull View view) {
    // Binds an already inflated view of this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaoniaoNavlistPurtextitemFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets DataBindingUtil check that the view comes from this layout before the
    // cast.
    return (BaoniaoNavlistPurtextitemFooterBinding)bind(component, view, R.layout.baoniao_navlist_purtextitem_footer);
  }
}
