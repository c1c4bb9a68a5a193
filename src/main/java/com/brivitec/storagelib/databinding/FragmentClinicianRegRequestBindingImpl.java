/*
 * Concrete binding for the clinician registration layout, whose root is a LinearLayout.
 * mapBindings collects the root and twenty-two id-tagged views into a 23-slot array. The private
 * constructor casts the slots into the superclass parameter order, clears the root tag and
 * requests a first rebind. No variables or observable fields are bound, so mDirtyFlags is the only
 * state, and executeBindings just clears it under the object lock.
 */
package com.brivitec.storagelib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brivitec.storagelib.R;

public class FragmentClinicianRegRequestBindingImpl extends FragmentClinicianRegRequestBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // view id -> index in the bindings array
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers run from titleCard at 1 to progress at 22; slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.titleCard, 1);
        sViewsWithIds.put(R.id.closeImgBtn, 2);
        sViewsWithIds.put(R.id.clinicianIdLayout, 3);
        sViewsWithIds.put(R.id.clinicianIdEt, 4);
        sViewsWithIds.put(R.id.roleLayout, 5);
        sViewsWithIds.put(R.id.roleATv, 6);
        sViewsWithIds.put(R.id.firstNameLayout, 7);
        sViewsWithIds.put(R.id.firstNameEt, 8);
        sViewsWithIds.put(R.id.middleNameLayout, 9);
        sViewsWithIds.put(R.id.middleNameEt, 10);
        sViewsWithIds.put(R.id.lastNameLayout, 11);
        sViewsWithIds.put(R.id.lastNameEt, 12);
        sViewsWithIds.put(R.id.genderLayout, 13);
        sViewsWithIds.put(R.id.genderATv, 14);
        sViewsWithIds.put(R.id.emailLayout, 15);
        sViewsWithIds.put(R.id.emailEt, 16);
        sViewsWithIds.put(R.id.phoneLayout, 17);
        sViewsWithIds.put(R.id.phoneEt, 18);
        sViewsWithIds.put(R.id.usernameLayout, 19);
        sViewsWithIds.put(R.id.usernameEt, 20);
        sViewsWithIds.put(R.id.submitBtn, 21);
        sViewsWithIds.put(R.id.progress, 22);
    }
    @NonNull
    private final LinearLayout rootLinearLayout;

    public FragmentClinicianRegRequestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 23 is 22 mapped ids plus the root slot; adding a view id to the map means
        // raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentClinicianRegRequestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of sequence to match the superclass parameters: first bindings[4]
        // (clinicianIdEt), then bindings[3] (clinicianIdLayout). A cast that does not match the
        // view type at that slot throws ClassCastException.
        super(bindingComponent, root, 0
            , (TextInputEditText) bindings[4]
            , (TextInputLayout) bindings[3]
            , (ImageButton) bindings[2]
            , (TextInputEditText) bindings[16]
            , (TextInputLayout) bindings[15]
            , (TextInputEditText) bindings[8]
            , (TextInputLayout) bindings[7]
            , (AutoCompleteTextView) bindings[14]
            , (TextInputLayout) bindings[13]
            , (TextInputEditText) bindings[12]
            , (TextInputLayout) bindings[11]
            , (TextInputEditText) bindings[10]
            , (TextInputLayout) bindings[9]
            , (TextInputEditText) bindings[18]
            , (TextInputLayout) bindings[17]
            , (ProgressBar) bindings[22]
            , (AutoCompleteTextView) bindings[6]
            , (TextInputLayout) bindings[5]
            , (Button) bindings[21]
            , (CardView) bindings[1]
            , (TextInputEditText) bindings[20]
            , (TextInputLayout) bindings[19]
            );
        this.rootLinearLayout = (LinearLayout) bindings[0];
        this.rootLinearLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and calls requestRebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending; 1 is the single flag this binding uses.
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
            // Accepts any id and value and returns true; nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Sharing the lock with invalidateAll means an invalidation that lands after this
            // reset leaves the flag at 1 for the next pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
