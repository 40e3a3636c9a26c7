/*
 * Builds the live channel row binding by walking the inflated view tree once and dropping each
 * found view into a fixed slot. sViewsWithIds maps each view id to its slot, mapBindings fills the
 * array, and the private constructor casts the slots into the base fields. A dirty flag is the
 * only state: invalidateAll sets it and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reports it.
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
 * Generated-style implementation of TxqcLivenavVideoliveadapterBinding: the views of R.layout.txqc_livenav_videoliveadapter are found once through their
 * ids; the layout has no variables, so executeBindings has nothing to set.
 */
public class TxqcLivenavVideoliveadapterBindingImpl extends TxqcLivenavVideoliveadapterBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * These are slot numbers, not view order. Slot 0 is kept for the root LinearLayout, so the ids
   * start at 1.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.playIcon, 1);
    sViewsWithIds.put(R.id.isLiveText, 2);
    sViewsWithIds.put(R.id.channelName, 3);
    sViewsWithIds.put(R.id.programName, 4);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public TxqcLivenavVideoliveadapterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots are the root plus the four ids above. A smaller count would leave no room for
    // programName at slot 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private TxqcLivenavVideoliveadapterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Base constructor parameters follow field name order, not slot order. So channelName comes
    // from slot 3, isLiveText from 2, playIcon from 1 and programName from 4. The 0 says no
    // observable fields are watched.
    super(bindingComponent, root, 0,
        (android.widget.TextView) bindings[3],
        (android.widget.TextView) bindings[2],
        (android.widget.ImageView) bindings[1],
        (android.widget.TextView) bindings[4]);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the plain tag the layout put on the root. setRootTag then records this binding on the
    // root, so the binding can later be found from the view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0 stands for the whole layout. requestRebind then schedules executeBindings rather
      // than running it here.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for every id and stores nothing.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No view depends on data, so a rebind only clears the flag, and hasPendingBindings turns
      // false.
      mDirtyFlags = 0;
    }
  }

  /**
   * Starts with every bit set once field initializers run after the super call. The constructor's
   * invalidateAll then narrows it to 0x1 before any caller can see the binding.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
