/*
 * Builds the join-request row binding. Eleven ids map to slots 1 to 11, and mapBindings fills a
 * twelve-slot array with the root LinearLayout in slot 0. The private constructor casts each slot
 * to the type the base class declares and passes them up in order. The binding locks on itself to
 * guard one dirty flag: invalidateAll sets it and requests a rebind, hasPendingBindings reads it,
 * and executeBindings clears it.
 */
package com.fenralia.app.newsmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenralia.app.newsmodule.R;

/**
 * Generated-style implementation of YunfuAdapterOrgmsgItemBinding: the views of R.layout.yunfu_adapter_orgmsg_item are found once
 * through their ids; the layout has no variables, so executeBindings has nothing to set.
 */
public class YunfuAdapterOrgmsgItemBindingImpl extends YunfuAdapterOrgmsgItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots follow the argument order of the base constructor: userIcon at 1 through agreeDate at
    // 11.
    sViewsWithIds.put(R.id.userIcon, 1);
    sViewsWithIds.put(R.id.userName, 2);
    sViewsWithIds.put(R.id.readMsgIcon, 3);
    sViewsWithIds.put(R.id.userInfo, 4);
    sViewsWithIds.put(R.id.agree, 5);
    sViewsWithIds.put(R.id.line, 6);
    sViewsWithIds.put(R.id.applyCircle, 7);
    sViewsWithIds.put(R.id.applyDate, 8);
    sViewsWithIds.put(R.id.verticalLine, 9);
    sViewsWithIds.put(R.id.agreeCircle, 10);
    // agreeDate takes slot 11, the highest, which is why the array below has 12 entries.
    sViewsWithIds.put(R.id.agreeDate, 11);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public YunfuAdapterOrgmsgItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 12 is the root plus eleven ids; a twelfth id would need 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private YunfuAdapterOrgmsgItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts must match each slot's real widget, or construction throws ClassCastException. For
    // example, bindings[2] has to be a TextView.
    super(bindingComponent, root, 0,
        (android.widget.ImageView) bindings[1],
        (android.widget.TextView) bindings[2],
        (android.view.View) bindings[3],
        (android.widget.TextView) bindings[4],
        (android.widget.TextView) bindings[5],
        (android.view.View) bindings[6],
        (android.view.View) bindings[7],
        (android.widget.TextView) bindings[8],
        (android.view.View) bindings[9],
        (android.view.View) bindings[10],
        (android.widget.TextView) bindings[11]);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Drops the tag mapBindings used, so the root LinearLayout is not mapped as another binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the pending flag, so the first frame runs a pass even though it writes nothing.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any variable id is reported as accepted, but no value is kept.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag is all this pass does, so the row keeps whatever the adapter set on its
      // eleven views.
      mDirtyFlags = 0;
    }
  }

  /**
   * Every bit starts set; the constructor's invalidateAll reduces the flag to 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
