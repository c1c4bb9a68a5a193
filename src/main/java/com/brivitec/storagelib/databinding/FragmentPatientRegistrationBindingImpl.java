/*
 * Connects the patient registration layout to the abstract FragmentPatientRegistrationBinding. The
 * static id table gives each named view a slot, and mapBindings fills a 32-slot array from the
 * root. The private constructor then passes each slot, cast to its widget type, to the superclass
 * in that class's parameter order. Rebinding is tracked by one long of dirty flags under the
 * object's lock: invalidateAll sets it and asks for a rebind, hasPendingBindings tests it for
 * nonzero, and executeBindings takes and clears it.
 */
package com.brivitec.storagelib.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.brivitec.storagelib.R;

public class FragmentPatientRegistrationBindingImpl extends FragmentPatientRegistrationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 belongs to the root LinearLayout, so the named views take slots 1 through 31.
        // Adding a view here also means raising the count passed to mapBindings and adding its
        // cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleCard, 1);
        sViewsWithIds.put(R.id.closeImgBtn, 2);
        sViewsWithIds.put(R.id.titleTv, 3);
        sViewsWithIds.put(R.id.firstNameLayout, 4);
        sViewsWithIds.put(R.id.firstNameEt, 5);
        sViewsWithIds.put(R.id.middleNameLayout, 6);
        sViewsWithIds.put(R.id.middleNameEt, 7);
        sViewsWithIds.put(R.id.lastNameLayout, 8);
        sViewsWithIds.put(R.id.lastNameEt, 9);
        sViewsWithIds.put(R.id.genderLayout, 10);
        sViewsWithIds.put(R.id.genderATv, 11);
        sViewsWithIds.put(R.id.dobLayout, 12);
        sViewsWithIds.put(R.id.dobEt, 13);
        sViewsWithIds.put(R.id.maritalStatusLayout, 14);
        sViewsWithIds.put(R.id.maritalStatusATv, 15);
        sViewsWithIds.put(R.id.econLayout, 16);
        sViewsWithIds.put(R.id.econATv, 17);
        sViewsWithIds.put(R.id.educationATv, 18);
        sViewsWithIds.put(R.id.ethnicityATv, 19);
        sViewsWithIds.put(R.id.livingAreaTypeATv, 20);
        sViewsWithIds.put(R.id.stateATv, 21);
        sViewsWithIds.put(R.id.emailLayout, 22);
        sViewsWithIds.put(R.id.emailEt, 23);
        sViewsWithIds.put(R.id.phoneLayout, 24);
        sViewsWithIds.put(R.id.phoneEt, 25);
        sViewsWithIds.put(R.id.usernameLayout, 26);
        sViewsWithIds.put(R.id.usernameEt, 27);
        sViewsWithIds.put(R.id.passwordLy, 28);
        sViewsWithIds.put(R.id.passwordEt, 29);
        sViewsWithIds.put(R.id.registerBtn, 30);
        sViewsWithIds.put(R.id.progress, 31);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPatientRegistrationBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is one more than the top slot, 31. For example, R.id.passwordEt maps to 29, so its
        // view lands in bindings[29].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private FragmentPatientRegistrationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order. dobEt is the second
        // parameter and maps to slot 13, so bindings[13] comes second. Pairing a slot with the
        // wrong parameter fails at the cast or binds the wrong view. The 0 means no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.support.design.widget.TextInputEditText) bindings[13]
            , (android.support.design.widget.TextInputLayout) bindings[12]
            , (android.widget.AutoCompleteTextView) bindings[17]
            , (android.support.design.widget.TextInputLayout) bindings[16]
            , (android.widget.AutoCompleteTextView) bindings[18]
            , (android.support.design.widget.TextInputEditText) bindings[23]
            , (android.support.design.widget.TextInputLayout) bindings[22]
            , (android.widget.AutoCompleteTextView) bindings[19]
            , (android.support.design.widget.TextInputEditText) bindings[5]
            , (android.support.design.widget.TextInputLayout) bindings[4]
            , (android.widget.AutoCompleteTextView) bindings[11]
            , (android.support.design.widget.TextInputLayout) bindings[10]
            , (android.support.design.widget.TextInputEditText) bindings[9]
            , (android.support.design.widget.TextInputLayout) bindings[8]
            , (android.widget.AutoCompleteTextView) bindings[20]
            , (android.widget.AutoCompleteTextView) bindings[15]
            , (android.support.design.widget.TextInputLayout) bindings[14]
            , (android.support.design.widget.TextInputEditText) bindings[7]
            , (android.support.design.widget.TextInputLayout) bindings[6]
            , (android.support.design.widget.TextInputEditText) bindings[29]
            , (android.support.design.widget.TextInputLayout) bindings[28]
            , (android.support.design.widget.TextInputEditText) bindings[25]
            , (android.support.design.widget.TextInputLayout) bindings[24]
            , (android.widget.ProgressBar) bindings[31]
            , (android.widget.Button) bindings[30]
            , (android.widget.AutoCompleteTextView) bindings[21]
            , (android.support.v7.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.support.design.widget.TextInputEditText) bindings[27]
            , (android.support.design.widget.TextInputLayout) bindings[26]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root view's tag is cleared after mapping. setRootTag then records this binding on
        // the root, so it can be retrieved from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests the first rebind before the constructor returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, and any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reading under the same lock as invalidateAll and executeBindings means this check sees
        // each flag update as a whole.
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
        // Returns false for every change, which fits the zero tracked fields passed to the
        // superclass.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed together. A flag set after this block stays set and shows
        // up as pending work.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
