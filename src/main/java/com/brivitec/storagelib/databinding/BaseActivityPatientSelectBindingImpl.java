/*
 * Maps the base_activity_patient_select tree into the base class fields. A static table assigns
 * slots 1 to 7 by view id, and mapBindings fills an 8-entry array with the root LinearLayout in
 * slot 0. The constructor then casts each slot into its field. With no variables or observed
 * fields, the remaining overrides only manage the mDirtyFlags word under the instance lock.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brivitec.storagelib.R;

public class BaseActivityPatientSelectBindingImpl extends BaseActivityPatientSelectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // For example, R.id.searchUserEt is slot 5, and the constructor casts bindings[5] to
        // TextInputEditText for searchUserEt. Any slot number above 7 would fall outside the
        // 8-entry array requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.createNewBtn, 1);
        sViewsWithIds.put(R.id.syncWithServerBtn, 2);
        sViewsWithIds.put(R.id.importProgressBar, 3);
        sViewsWithIds.put(R.id.searchUser, 4);
        sViewsWithIds.put(R.id.searchUserEt, 5);
        sViewsWithIds.put(R.id.loading, 6);
        sViewsWithIds.put(R.id.patientsLv, 7);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public BaseActivityPatientSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BaseActivityPatientSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (ProgressBar) bindings[3]
            , (ProgressBar) bindings[6]
            , (ListView) bindings[7]
            , (TextInputLayout) bindings[4]
            , (TextInputEditText) bindings[5]
            , (Button) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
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
        return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flag is read and cleared under the same lock that invalidateAll writes it under. A
        // later invalidate sets it again and requests another rebind, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
