/*
 * Finds the channel list and the content container of the on demand pane in one pass over the
 * inflated views. sViewsWithIds gives each id its slot, mapBindings fills the array, and the
 * private constructor casts the slots into the base fields. A dirty flag alone tracks pending
 * rebinds, set in invalidateAll and cleared in executeBindings.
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
 * Generated-style implementation of TxqcVideoliveRightviewLayoutBinding: the views of R.layout.txqc_videolive_rightview_layout are found once through their
 * ids; the layout has no variables, so executeBindings has nothing to set.
 */
public class TxqcVideoliveRightviewLayoutBindingImpl extends TxqcVideoliveRightviewLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Slot 0 is the root RelativeLayout, so channelList is 1 and contentListView is 2.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.channelList, 1);
    sViewsWithIds.put(R.id.contentListView, 2);
  }

  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public TxqcVideoliveRightviewLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root and two ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private TxqcVideoliveRightviewLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Here the field order matches the slots, 1 then 2. The 0 means no observed fields.
    super(bindingComponent, root, 0,
        (androidx.recyclerview.widget.RecyclerView) bindings[1],
        (android.widget.FrameLayout) bindings[2]);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Removes the layout's tag from the root so setRootTag can store this binding for lookup.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // One bit covers the layout; requestRebind queues the pass.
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
    // Every id is reported as set and nothing is stored.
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
      // The pass has no views to update and just clears the flag.
      mDirtyFlags = 0;
    }
  }

  /**
   * All ones until the constructor's invalidateAll sets 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
