/*
 * Connects the clinician-editing layout's views to the typed fields of its parent binding. The
 * constructor has the data-binding library walk the inflated tree once and put each view in an
 * array slot chosen by its id. It then passes those slots to the parent, tags the root and queues
 * a first binding pass. No variables or observable fields are bound, so the dirty flag only
 * records whether that pass is still pending.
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brivitec.storagelib.R;

public class ActivityPulmonaryEditClinicianBindingImpl extends ActivityPulmonaryEditClinicianBinding  {

    /**
     * Null because the layout includes no sub-layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view's resource id to its slot in the array that mapBindings returns. Slot 0 is
     * reserved for the root, so the ids take slots 1 to 20.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The constructor's casts read these same slot numbers. If a number changes here and not
        // there, the parent receives the wrong view or a ClassCastException is thrown.
        sViewsWithIds.put(R.id.roleLayout, 1);
        sViewsWithIds.put(R.id.roleATv, 2);
        sViewsWithIds.put(R.id.firstNameLayout, 3);
        sViewsWithIds.put(R.id.firstNameEt, 4);
        sViewsWithIds.put(R.id.middleNameLayout, 5);
        sViewsWithIds.put(R.id.middleNameEt, 6);
        sViewsWithIds.put(R.id.lastNameLayout, 7);
        sViewsWithIds.put(R.id.lastNameEt, 8);
        sViewsWithIds.put(R.id.genderLayout, 9);
        sViewsWithIds.put(R.id.genderATv, 10);
        sViewsWithIds.put(R.id.emailLayout, 11);
        sViewsWithIds.put(R.id.emailEt, 12);
        sViewsWithIds.put(R.id.phoneLayout, 13);
        sViewsWithIds.put(R.id.phoneEt, 14);
        sViewsWithIds.put(R.id.usernameLayout, 15);
        sViewsWithIds.put(R.id.usernameEt, 16);
        sViewsWithIds.put(R.id.clinicianIdLayout, 17);
        sViewsWithIds.put(R.id.clinicianIdEt, 18);
        sViewsWithIds.put(R.id.submitBtn, 19);
        sViewsWithIds.put(R.id.progress, 20);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityPulmonaryEditClinicianBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the slot count: the root plus the 20 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityPulmonaryEditClinicianBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. For example,
        // the first is bindings[18], which holds the view sViewsWithIds maps to 18
        // (clinicianIdEt). The 0 is the number of observed local fields, which matches the empty
        // onFieldChange.
        super(bindingComponent, root, 0
            , (TextInputEditText) bindings[18]
            , (TextInputLayout) bindings[17]
            , (TextInputEditText) bindings[12]
            , (TextInputLayout) bindings[11]
            , (TextInputEditText) bindings[4]
            , (TextInputLayout) bindings[3]
            , (AutoCompleteTextView) bindings[10]
            , (TextInputLayout) bindings[9]
            , (TextInputEditText) bindings[8]
            , (TextInputLayout) bindings[7]
            , (TextInputEditText) bindings[6]
            , (TextInputLayout) bindings[5]
            , (TextInputEditText) bindings[14]
            , (TextInputLayout) bindings[13]
            , (ProgressBar) bindings[20]
            , (AutoCompleteTextView) bindings[2]
            , (TextInputLayout) bindings[1]
            , (Button) bindings[19]
            , (TextInputEditText) bindings[16]
            , (TextInputLayout) bindings[15]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that let mapBindings place the root in slot 0.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the binding can later be found from that view.
        setRootTag(root);
        // Runs last, after every field is assigned, because it queues a rebind that calls
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class uses. Any nonzero value means a pass is still
                // pending.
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
        // Reads and clears the flags under the lock that invalidateAll uses. An invalidate that
        // races with this block is either cleared here or stays set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
