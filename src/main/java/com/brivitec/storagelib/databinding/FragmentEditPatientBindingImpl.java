/*
 * Binds the edit-patient fragment layout to its typed view handles. A static table gives each view
 * id a slot, mapBindings fills a 25-slot array from the inflated root, and the private constructor
 * casts each slot to its widget type and passes it to the superclass. Slot 0 is the root
 * LinearLayout, kept here as mboundView0. One dirty flag, read and written under this object's
 * lock, drives the rebind cycle: invalidateAll sets it and requests a rebind, hasPendingBindings
 * reports it, and executeBindings clears it.
 */
package com.brivitec.storagelib.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.brivitec.storagelib.R;

public class FragmentEditPatientBindingImpl extends FragmentEditPatientBinding {

    /**
     * A null sIncludes means no included layouts are expanded when the view tree is mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slot indexes in the bindings array. The indexes run
        // from 1 to 24 because slot 0 is taken by the root, which is why mapBindings is asked for
        // 25 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleCard, 1);
        sViewsWithIds.put(R.id.closeImgBtn, 2);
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
        sViewsWithIds.put(R.id.passwordLy, 17);
        sViewsWithIds.put(R.id.passwordEt, 18);
        sViewsWithIds.put(R.id.dobLayout, 19);
        sViewsWithIds.put(R.id.dobEt, 20);
        sViewsWithIds.put(R.id.econLayout, 21);
        sViewsWithIds.put(R.id.econEt, 22);
        sViewsWithIds.put(R.id.registerBtn, 23);
        sViewsWithIds.put(R.id.progress, 24);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentEditPatientBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the views under root and stores each view whose id is in sViewsWithIds
        // at that id's slot. The size must be greater than the highest index, 24, or the last view
        // would have no slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentEditPatientBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is read from the slot the table gave its id; for example, closeImgBtn was
        // mapped to 2, so bindings[2] is cast to ImageButton. The 0 is the number of observed
        // local fields, which fits onFieldChange returning false for every change.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.support.design.widget.TextInputEditText) bindings[20]
            , (android.support.design.widget.TextInputLayout) bindings[19]
            , (android.support.design.widget.TextInputEditText) bindings[22]
            , (android.support.design.widget.TextInputLayout) bindings[21]
            , (android.support.design.widget.TextInputEditText) bindings[12]
            , (android.support.design.widget.TextInputLayout) bindings[11]
            , (android.support.design.widget.TextInputEditText) bindings[4]
            , (android.support.design.widget.TextInputLayout) bindings[3]
            , (android.widget.AutoCompleteTextView) bindings[10]
            , (android.support.design.widget.TextInputLayout) bindings[9]
            , (android.support.design.widget.TextInputEditText) bindings[8]
            , (android.support.design.widget.TextInputLayout) bindings[7]
            , (android.support.design.widget.TextInputEditText) bindings[6]
            , (android.support.design.widget.TextInputLayout) bindings[5]
            , (android.support.design.widget.TextInputEditText) bindings[18]
            , (android.support.design.widget.TextInputLayout) bindings[17]
            , (android.support.design.widget.TextInputEditText) bindings[14]
            , (android.support.design.widget.TextInputLayout) bindings[13]
            , (android.widget.ProgressBar) bindings[24]
            , (android.widget.Button) bindings[23]
            , (android.support.v7.widget.CardView) bindings[1]
            , (android.support.design.widget.TextInputEditText) bindings[16]
            , (android.support.design.widget.TextInputLayout) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once mapping is done. setRootTag then records this binding on
        // the root, so the binding can later be looked up from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty as the last step of construction, so the first rebind pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Taking the lock on this keeps a flag write here from interleaving with the
        // read-and-clear in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field's initializer sets all 64 bits, so from the end of the superclass
            // constructor onward this check already reports pending work.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked step. Afterwards hasPendingBindings
        // reports false, and a later invalidateAll starts a new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
