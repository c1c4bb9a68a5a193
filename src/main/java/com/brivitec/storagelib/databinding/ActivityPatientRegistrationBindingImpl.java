/*
 * Concrete binding for activity_patient_registration that finds its views once and hands them to
 * the abstract parent. A static table gives each view with an id a slot number, mapBindings walks
 * the root view and fills a 31-element array, and the private constructor casts those slots into
 * the parent's constructor arguments. The layout binds no variables or expressions, so the
 * dirty-flag cycle of invalidateAll, requestRebind and executeBindings runs but changes no view.
 */
package com.brivitec.storagelib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.brivitec.storagelib.R;

public class ActivityPatientRegistrationBindingImpl extends ActivityPatientRegistrationBinding  {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers 1 to 30 index into the array that mapBindings returns, and slot 0 is the
        // root LinearLayout. Every number must stay below the array size of 31 passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.userGroupLayout, 1);
        sViewsWithIds.put(R.id.userGroupEt, 2);
        sViewsWithIds.put(R.id.usernameLayout, 3);
        sViewsWithIds.put(R.id.usernameEt, 4);
        sViewsWithIds.put(R.id.firstNameLayout, 5);
        sViewsWithIds.put(R.id.firstNameEt, 6);
        sViewsWithIds.put(R.id.middleNameLayout, 7);
        sViewsWithIds.put(R.id.middleNameEt, 8);
        sViewsWithIds.put(R.id.lastNameLayout, 9);
        sViewsWithIds.put(R.id.lastNameEt, 10);
        sViewsWithIds.put(R.id.genderLayout, 11);
        sViewsWithIds.put(R.id.genderATv, 12);
        sViewsWithIds.put(R.id.dobLayout, 13);
        sViewsWithIds.put(R.id.dobEt, 14);
        sViewsWithIds.put(R.id.maritalStatusLayout, 15);
        sViewsWithIds.put(R.id.maritalStatusATv, 16);
        sViewsWithIds.put(R.id.econLayout, 17);
        sViewsWithIds.put(R.id.econATv, 18);
        // educationATv, ethnicityATv, livingAreaTypeATv and stateATv have no Layout entry next to
        // them in this table. This matches the parent, which has no Layout fields for these four
        // views.
        sViewsWithIds.put(R.id.educationATv, 19);
        sViewsWithIds.put(R.id.ethnicityATv, 20);
        sViewsWithIds.put(R.id.livingAreaTypeATv, 21);
        sViewsWithIds.put(R.id.stateATv, 22);
        sViewsWithIds.put(R.id.emailLayout, 23);
        sViewsWithIds.put(R.id.emailEt, 24);
        sViewsWithIds.put(R.id.phoneLayout, 25);
        sViewsWithIds.put(R.id.phoneEt, 26);
        sViewsWithIds.put(R.id.passwordLy, 27);
        sViewsWithIds.put(R.id.passwordEt, 28);
        sViewsWithIds.put(R.id.registerBtn, 29);
        sViewsWithIds.put(R.id.progress, 30);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPatientRegistrationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is root slot 0 plus the 30 table entries. The array has to exist before the parent
        // constructor runs, and a this() call must come first, so mapBindings is called in the
        // argument list and the real work moves to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityPatientRegistrationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because no observable object is watched. The arguments follow the
        // parent's parameter order, so the slot numbers jump around. For example, dobEt is the
        // first argument and reads slot 14, the number that R.id.dobEt got in sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.support.design.widget.TextInputEditText) bindings[14]
            , (android.support.design.widget.TextInputLayout) bindings[13]
            , (android.widget.AutoCompleteTextView) bindings[18]
            , (android.support.design.widget.TextInputLayout) bindings[17]
            , (android.widget.AutoCompleteTextView) bindings[19]
            , (android.support.design.widget.TextInputEditText) bindings[24]
            , (android.support.design.widget.TextInputLayout) bindings[23]
            , (android.widget.AutoCompleteTextView) bindings[20]
            , (android.support.design.widget.TextInputEditText) bindings[6]
            , (android.support.design.widget.TextInputLayout) bindings[5]
            , (android.widget.AutoCompleteTextView) bindings[12]
            , (android.support.design.widget.TextInputLayout) bindings[11]
            , (android.support.design.widget.TextInputEditText) bindings[10]
            , (android.support.design.widget.TextInputLayout) bindings[9]
            , (android.widget.AutoCompleteTextView) bindings[21]
            , (android.widget.AutoCompleteTextView) bindings[16]
            , (android.support.design.widget.TextInputLayout) bindings[15]
            , (android.support.design.widget.TextInputEditText) bindings[8]
            , (android.support.design.widget.TextInputLayout) bindings[7]
            , (android.support.design.widget.TextInputEditText) bindings[28]
            , (android.support.design.widget.TextInputLayout) bindings[27]
            , (android.support.design.widget.TextInputEditText) bindings[26]
            , (android.support.design.widget.TextInputLayout) bindings[25]
            , (android.widget.ProgressBar) bindings[30]
            , (android.widget.Button) bindings[29]
            , (android.widget.AutoCompleteTextView) bindings[22]
            , (android.support.design.widget.TextInputEditText) bindings[2]
            , (android.support.design.widget.TextInputLayout) bindings[1]
            , (android.support.design.widget.TextInputEditText) bindings[4]
            , (android.support.design.widget.TextInputLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag. setRootTag then stores this binding on the root, so a later
        // bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so executeBindings runs before the first
        // frame is drawn.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which executeBindings reads and clears under the same
        // monitor.
        synchronized(this) {
                // Only bit 1 is used, because the layout binds nothing that needs a separate flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings, because mDirtyFlags
            // starts with all bits set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there are no observed fields, so no field change marks the
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags inside one synchronized block, so an invalidateAll that runs
        // afterwards sets them again rather than being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
}
