/*
 * Builds the binding for R.layout.yunfu_activity_org_invalidate from a view tree that is already
 * inflated. A static table gives five view ids the slots 1 to 5, and mapBindings fills a six-slot
 * array with the root LinearLayout in slot 0. The private constructor casts those slots and passes
 * them to the superclass. Slots 1 and 2 are ViewStubs wrapped in ViewStubProxy, so their layouts
 * exist only once inflated, and executeBindings forwards the pass to any stub already inflated. A
 * single dirty flag, guarded by locking on the binding, is set by invalidateAll and cleared by
 * executeBindings.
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
 * Generated-style implementation of YunfuActivityOrgInvalidateBinding: the views of R.layout.yunfu_activity_org_invalidate are found once
 * through their ids; the layout has no variables, so executeBindings has nothing to set.
 */
public class YunfuActivityOrgInvalidateBindingImpl extends YunfuActivityOrgInvalidateBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each slot number is the array index the private constructor reads. Slot 0 is kept for the
    // root, so the ids start at 1.
    sViewsWithIds.put(R.id.adminMsgInfo, 1);
    sViewsWithIds.put(R.id.normalMsgInfo, 2);
    sViewsWithIds.put(R.id.hadAgree, 3);
    sViewsWithIds.put(R.id.refuse, 4);
    sViewsWithIds.put(R.id.agree, 5);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public YunfuActivityOrgInvalidateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the root plus the five ids in sViewsWithIds. Adding an id means raising this count, or
    // the constructor's casts read past the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private YunfuActivityOrgInvalidateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the local field count: no observable values are watched, which is why onFieldChange
    // returns false.
    super(bindingComponent, root, 0,
        new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[1]),
        new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2]),
        (android.widget.TextView) bindings[3],
        (android.widget.TextView) bindings[4],
        (android.widget.TextView) bindings[5]);
    // Registering this binding as the container lets each ViewStubProxy attach the child binding
    // it creates when its stub inflates.
    this.adminMsgInfo.setContainingBinding(this);
    this.normalMsgInfo.setContainingBinding(this);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first pass, so any stub that inflates early still
    // gets bound.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // requestRebind schedules the pass rather than running it here; executePendingBindings runs it
    // at once.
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
    // Accepts any id without storing anything, because the layout declares no variables.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared before the stub work, so an invalidateAll that arrives during that
      // work sets it again instead of being lost.
      mDirtyFlags = 0;
    }
    // getBinding stays null until the stub is inflated, so a stub that has not been inflated is
    // skipped.
    if (adminMsgInfo.getBinding() != null) {
      executeBindingsOn(adminMsgInfo.getBinding());
    }
    if (normalMsgInfo.getBinding() != null) {
      executeBindingsOn(normalMsgInfo.getBinding());
    }
  }

  /**
   * The field initializer runs before the constructor body, so every bit starts set, and
   * invalidateAll then lowers the flag to 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
