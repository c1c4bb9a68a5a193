/*
 * Concrete binding for the patient home layout. It resolves the six id'd views plus the root
 * ScrollView into a 7-slot array once, at construction, and passes the typed views up. Its dirty
 * flag only tracks whether a rebind was requested, since executeBindings clears it and applies
 * nothing.
 */
package com.brivitec.storagelib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.brivitec.storagelib.R;

public class ActivityPatientHomeBindingImpl extends ActivityPatientHomeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root ScrollView, so the ids take slots 1 to 6 and the array needs 7.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.patientProfileTv, 1);
    sViewsWithIds.put(R.id.patientProfileEt, 2);
    sViewsWithIds.put(R.id.continueBtn, 3);
    sViewsWithIds.put(R.id.viewHistoryBtn, 4);
    sViewsWithIds.put(R.id.patientDiagnosisBtn, 5);
    sViewsWithIds.put(R.id.computerAnalysisBtn, 6);
  }
  // views
  @NonNull
  private final ScrollView mboundView0;

  public ActivityPatientHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityPatientHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Casts go by slot, in the superclass parameter order; for example, slot 6 is
      // computerAnalysisBtn and slot 3 is continueBtn. The numbers must match the table above.
      super(bindingComponent, root, 0
            , (Button) bindings[6]
            , (Button) bindings[3]
            , (Button) bindings[5]
            , (TextInputEditText) bindings[2]
            , (TextInputLayout) bindings[1]
            , (Button) bindings[4]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the root tag is set, so the single flag bit is raised and a rebind is
        // requested as the binding is created.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; every id reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field ids are handled, so every change notice returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and clear happen under one lock, so an invalidation arriving afterwards is kept for
        // the next pass.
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
