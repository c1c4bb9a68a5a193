/*
 * Connects the patient-editing layout's views to the fields declared by
 * ActivityPulmonaryEditPatientBinding. The constructor collects the views into slots keyed by id
 * and passes them to the parent in the parent's alphabetical parameter order. It then tags the
 * root and queues a first pass. No variables or observable fields are bound, so the dirty-flag
 * methods only record whether that first pass has run.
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

public class ActivityPulmonaryEditPatientBindingImpl extends ActivityPulmonaryEditPatientBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids to slots 1 through 26. Slot 0 holds the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow this listing order. The constructor must use the same numbers,
        // because each cast reads its slot by number.
        sViewsWithIds.put(R.id.firstNameLayout, 1);
        sViewsWithIds.put(R.id.firstNameEt, 2);
        sViewsWithIds.put(R.id.middleNameLayout, 3);
        sViewsWithIds.put(R.id.middleNameEt, 4);
        sViewsWithIds.put(R.id.lastNameLayout, 5);
        sViewsWithIds.put(R.id.lastNameEt, 6);
        sViewsWithIds.put(R.id.genderLayout, 7);
        sViewsWithIds.put(R.id.genderATv, 8);
        sViewsWithIds.put(R.id.dobLayout, 9);
        sViewsWithIds.put(R.id.dobEt, 10);
        sViewsWithIds.put(R.id.maritalStatusLayout, 11);
        sViewsWithIds.put(R.id.maritalStatusATv, 12);
        sViewsWithIds.put(R.id.econLayout, 13);
        sViewsWithIds.put(R.id.econATv, 14);
        sViewsWithIds.put(R.id.educationATv, 15);
        sViewsWithIds.put(R.id.ethnicityATv, 16);
        sViewsWithIds.put(R.id.livingAreaTypeATv, 17);
        sViewsWithIds.put(R.id.stateATv, 18);
        sViewsWithIds.put(R.id.emailLayout, 19);
        sViewsWithIds.put(R.id.emailEt, 20);
        sViewsWithIds.put(R.id.phoneLayout, 21);
        sViewsWithIds.put(R.id.phoneEt, 22);
        sViewsWithIds.put(R.id.usernameLayout, 23);
        sViewsWithIds.put(R.id.usernameEt, 24);
        sViewsWithIds.put(R.id.registerBtn, 25);
        sViewsWithIds.put(R.id.progress, 26);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityPulmonaryEditPatientBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 slots: the root plus the 26 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityPulmonaryEditPatientBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Pairs each parent parameter with its slot. Worked example: the first parameter is dobEt,
        // sViewsWithIds maps R.id.dobEt to 10, so the argument is bindings[10]. Next is dobLayout,
        // mapped to 9, so bindings[9]. Passing 0 observed fields matches the empty onFieldChange.
        super(bindingComponent, root, 0
            , (TextInputEditText) bindings[10]
            , (TextInputLayout) bindings[9]
            , (AutoCompleteTextView) bindings[14]
            , (TextInputLayout) bindings[13]
            , (AutoCompleteTextView) bindings[15]
            , (TextInputEditText) bindings[20]
            , (TextInputLayout) bindings[19]
            , (AutoCompleteTextView) bindings[16]
            , (TextInputEditText) bindings[2]
            , (TextInputLayout) bindings[1]
            , (AutoCompleteTextView) bindings[8]
            , (TextInputLayout) bindings[7]
            , (TextInputEditText) bindings[6]
            , (TextInputLayout) bindings[5]
            , (AutoCompleteTextView) bindings[17]
            , (AutoCompleteTextView) bindings[12]
            , (TextInputLayout) bindings[11]
            , (TextInputEditText) bindings[4]
            , (TextInputLayout) bindings[3]
            , (TextInputEditText) bindings[22]
            , (TextInputLayout) bindings[21]
            , (ProgressBar) bindings[26]
            , (Button) bindings[25]
            , (AutoCompleteTextView) bindings[18]
            , (TextInputEditText) bindings[24]
            , (TextInputLayout) bindings[23]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the root's layout tag after mapBindings has used it to place the root in slot 0.
        this.mboundView0.setTag(null);
        // Lets the binding be found again from its root view.
        setRootTag(root);
        // Runs after every field is set, because the queued rebind reaches executeBindings.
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
            // True from construction until executeBindings has cleared the flag, and true again
            // after each invalidateAll.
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
        // Clears the flags under the lock that invalidateAll takes, so a racing invalidate stays
        // set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
