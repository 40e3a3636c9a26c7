/*
 * Concrete live-navigation binding. The constructor maps the view tree into eight slots: slot 0 is
 * the root LinearLayout and slots 1 to 7 follow sViewsWithIds. The three stubs are wrapped in
 * ViewStubProxy objects and registered with this binding, then the root is tagged and a rebind is
 * requested. Each rebind clears the dirty flag and runs the pending bindings of any stub already
 * inflated.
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
 * Generated-style implementation of FragmentTxqcLivenavBinding: the views of R.layout.fragment_txqc_livenav are found once through their
 * ids; the layout has no variables, so executeBindings has nothing to set but the bindings of inflated stubs.
 */
public class FragmentTxqcLivenavBindingImpl extends FragmentTxqcLivenavBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array: TextViews take slots 1 to 4 and the
    // stubs 5 to 7; slot 0 is left for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.watchTv, 1);
    sViewsWithIds.put(R.id.listenRadio, 2);
    sViewsWithIds.put(R.id.videoLive, 3);
    sViewsWithIds.put(R.id.videoVod, 4);
    sViewsWithIds.put(R.id.videoLiveTab, 5);
    sViewsWithIds.put(R.id.videoVodTab, 6);
    sViewsWithIds.put(R.id.audioLiveTab, 7);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentTxqcLivenavBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: the root plus the seven id-bearing views listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FragmentTxqcLivenavBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order: slot 7 becomes
    // audioLiveTab, 2 listenRadio, 3 videoLive, 5 videoLiveTab, 4 videoVod, 6 videoVodTab and 1
    // watchTv.
    super(bindingComponent, root, 0,
        new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[7]),
        (android.widget.TextView) bindings[2],
        (android.widget.TextView) bindings[3],
        new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5]),
        (android.widget.TextView) bindings[4],
        new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6]),
        (android.widget.TextView) bindings[1]);
    // Registers this binding as the stub's owner, so when the stub is inflated its own binding is
    // tied to this one and is run by executeBindings.
    this.videoLiveTab.setContainingBinding(this);
    this.videoVodTab.setContainingBinding(this);
    this.audioLiveTab.setContainingBinding(this);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's binding marker tag so the view's tag is free after mapping.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs after mDirtyFlags has been initialised, so the flag becomes 1 and a rebind is
    // requested.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Flag 1 is the only bit in use; the write is synchronized with the reads in
      // hasPendingBindings and executeBindings.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        // Reports only this binding's flag; the stubs' own pending state is not consulted here.
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts every variable id without storing anything, since the layout declares no variables.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The binding watches no observable fields, so a field change never schedules a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Cleared under the lock before the stub bindings run, so an invalidate during that work
      // marks the binding dirty again.
      mDirtyFlags = 0;
    }
    // A stub that has not been inflated has no binding yet and is skipped; inflated ones have
    // their pending bindings executed now.
    if (videoLiveTab.getBinding() != null) {
      executeBindingsOn(videoLiveTab.getBinding());
    }
    if (videoVodTab.getBinding() != null) {
      executeBindingsOn(videoVodTab.getBinding());
    }
    if (audioLiveTab.getBinding() != null) {
      executeBindingsOn(audioLiveTab.getBinding());
    }
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces this with 1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
