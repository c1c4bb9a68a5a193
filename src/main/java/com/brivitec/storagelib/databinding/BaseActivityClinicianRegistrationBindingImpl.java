/*
 * Concrete binding for base_activity_clinician_registration: one pass over the view tree fills a
 * 21-slot array with the root LinearLayout and the twenty views that have ids, and the constructor
 * casts each one into the superclass's matching parameter. The layout has no variables or
 * expressions. The dirty flag therefore only records that a rebind is pending, and executeBindings
 * clears it without touching any view. The static id table is built once, when the class loads,
 * and every instance shares it.
 */
package com.brivitec.storagelib.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class BaseActivityClinicianRegistrationBindingImpl extends BaseActivityClinicianRegistrationBinding  {

    /**
     * Null because the layout has no included layouts with bindings of their own.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps resource id to array slot. Slot 0 is the root, so the ids take slots 1 to 20, and
        // each Layout sits just before its field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.brivitec.storagelib.R.id.firstNameLayout, 1);
        // Worked example: firstNameLayout is slot 1 and firstNameEt is slot 2, so the private
        // constructor passes bindings[2] as firstNameEt and bindings[1] as firstNameLayout.
        sViewsWithIds.put(com.brivitec.storagelib.R.id.firstNameEt, 2);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.middleNameLayout, 3);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.middleNameEt, 4);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.lastNameLayout, 5);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.lastNameEt, 6);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.genderLayout, 7);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.genderATv, 8);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.roleLayout, 9);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.roleATv, 10);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.emailLayout, 11);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.emailEt, 12);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.phoneLayout, 13);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.phoneEt, 14);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.usernameLayout, 15);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.usernameEt, 16);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.clinicianIdLayout, 17);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.clinicianIdEt, 18);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.submitBtn, 19);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.progress, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BaseActivityClinicianRegistrationBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: the root plus twenty ids, so slot 20, the highest, is progress.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private BaseActivityClinicianRegistrationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's alphabetical order, so the indices jump around:
        // clinicianIdEt is slot 18, clinicianIdLayout slot 17 and emailEt slot 12. A view of
        // another type throws ClassCastException. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.support.design.widget.TextInputEditText) bindings[18]
            , (android.support.design.widget.TextInputLayout) bindings[17]
            , (android.support.design.widget.TextInputEditText) bindings[12]
            , (android.support.design.widget.TextInputLayout) bindings[11]
            , (android.support.design.widget.TextInputEditText) bindings[2]
            , (android.support.design.widget.TextInputLayout) bindings[1]
            , (android.widget.AutoCompleteTextView) bindings[8]
            , (android.support.design.widget.TextInputLayout) bindings[7]
            , (android.support.design.widget.TextInputEditText) bindings[6]
            , (android.support.design.widget.TextInputLayout) bindings[5]
            , (android.support.design.widget.TextInputEditText) bindings[4]
            , (android.support.design.widget.TextInputLayout) bindings[3]
            , (android.support.design.widget.TextInputEditText) bindings[14]
            , (android.support.design.widget.TextInputLayout) bindings[13]
            , (android.widget.ProgressBar) bindings[20]
            , (android.widget.AutoCompleteTextView) bindings[10]
            , (android.support.design.widget.TextInputLayout) bindings[9]
            , (android.widget.Button) bindings[19]
            , (android.support.design.widget.TextInputEditText) bindings[16]
            , (android.support.design.widget.TextInputLayout) bindings[15]
            );
        // Slot 0 is the root LinearLayout. Its layout tag is cleared, and setRootTag stores this
        // binding on root so it can be found from the view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag used, and it replaces the initial all-ones value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a requested rebind has not run yet. The lock matches the writers in
            // invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared for this layout, so every id is reported as set and the value
        // is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, no change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset under the lock. There is nothing to bind, so clearing is the whole
            // job.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
