/*
 * Concrete binding for the cloud login layout. At construction it walks the inflated view tree
 * once, fills a 13-slot array indexed through the view-id table, and hands the typed views to the
 * abstract binding. No variables or observable fields are handled, so the dirty-flag bookkeeping
 * only records that a rebind was requested, and executeBindings has nothing to apply.
 */
package com.brivitec.storagelib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivitec.storagelib.R;

public class ActivityBaseCloudLoginBindingImpl extends ActivityBaseCloudLoginBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the bindings array. Slot 0 holds the root LinearLayout, so
    // the ids use 1 to 12.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.loginWithTv, 1);
    sViewsWithIds.put(R.id.loginOptionsRadio, 2);
    sViewsWithIds.put(R.id.phoneNumberOption, 3);
    sViewsWithIds.put(R.id.emailOption, 4);
    sViewsWithIds.put(R.id.usernameOption, 5);
    sViewsWithIds.put(R.id.phoneEt, 6);
    sViewsWithIds.put(R.id.emailEt, 7);
    sViewsWithIds.put(R.id.usernameEt, 8);
    sViewsWithIds.put(R.id.passwordEt, 9);
    sViewsWithIds.put(R.id.loginBtn, 10);
    sViewsWithIds.put(R.id.progress, 11);
    sViewsWithIds.put(R.id.noAccountBtn, 12);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ActivityBaseCloudLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // mapBindings fills the slots; the 13 must stay one more than the highest slot number in
      // sViewsWithIds.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private ActivityBaseCloudLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Casts go by slot, in the superclass parameter order; for example, slot 7 is emailEt and
      // slot 4 is emailOption. A slot number changed in the table must be changed here too, or a
      // cast fails or the wrong view is stored.
      super(bindingComponent, root, 0
            , (EditText) bindings[7]
            , (RadioButton) bindings[4]
            , (Button) bindings[10]
            , (RadioGroup) bindings[2]
            , (TextView) bindings[1]
            , (Button) bindings[12]
            , (EditText) bindings[9]
            , (EditText) bindings[6]
            , (RadioButton) bindings[3]
            , (ProgressBar) bindings[11]
            , (EditText) bindings[8]
            , (RadioButton) bindings[5]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared, and setRootTag then records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in use. Setting it under the lock and then calling
                // requestRebind schedules one executeBindings pass.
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

    /**
     * No variable is stored; true is returned for every id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the same lock invalidateAll uses, so a request arriving
        // after this point is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
