/*
 * Connects the patient-selection layout's six id-bearing views to the fields of
 * ActivityPulmonaryPatientSelectBinding. The constructor collects the views into id-keyed slots,
 * passes them to the parent, tags the root and queues a first pass. Nothing is bound to variables,
 * so the dirty flag only records whether that pass is still pending.
 */
package com.brivitec.storagelib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brivitec.storagelib.R;

public class ActivityPulmonaryPatientSelectBindingImpl extends ActivityPulmonaryPatientSelectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids to slots 1 through 6. Slot 0 holds the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionButtonsLy, 1);
        sViewsWithIds.put(R.id.createNewBtn, 2);
        sViewsWithIds.put(R.id.importFromServerBtn, 3);
        sViewsWithIds.put(R.id.importProgressBar, 4);
        sViewsWithIds.put(R.id.patientsLv, 5);
        sViewsWithIds.put(R.id.loading, 6);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityPulmonaryPatientSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityPulmonaryPatientSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order differs from slot order. loading sorts before patientsLv, so bindings[6]
        // (R.id.loading) is passed before bindings[5] (R.id.patientsLv). Swapping them would cast
        // a ListView to ProgressBar and throw.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (Button) bindings[2]
            , (Button) bindings[3]
            , (ProgressBar) bindings[4]
            , (ProgressBar) bindings[6]
            , (ListView) bindings[5]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the root's layout tag once mapBindings has placed the root in slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so the queued rebind sees every field already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit this class uses.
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
        // Clears the flags under the same lock as invalidateAll. A racing invalidate is kept for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
