/*
 * Fills the type2 patient-select binding. Slots 1 to 6 come from the static id table, slot 0 is
 * the root ConstraintLayout, and mapBindings is asked for 7 entries to hold them. The constructor
 * casts each slot into the base fields, then invalidateAll marks the binding dirty.
 * executeBindings has no expressions, so a rebind only clears the flag.
 */
package com.brivitec.storagelib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brivitec.storagelib.R;

public class BaseActivityPatientSelectType2BindingImpl extends BaseActivityPatientSelectType2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the slot numbers matter here, not the order of the put calls. importProgressBar is
        // 3 and importIv is 4, so the constructor casts bindings[4] to ImageView for importIv and
        // bindings[3] to ProgressBar for importProgressBar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.createNewBtn, 1);
        sViewsWithIds.put(R.id.importFromServerBtn, 2);
        sViewsWithIds.put(R.id.importProgressBar, 3);
        sViewsWithIds.put(R.id.importIv, 4);
        sViewsWithIds.put(R.id.loading, 5);
        sViewsWithIds.put(R.id.patientsLv, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public BaseActivityPatientSelectType2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BaseActivityPatientSelectType2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[2]
            , (ImageView) bindings[4]
            , (ProgressBar) bindings[3]
            , (ProgressBar) bindings[5]
            , (ListView) bindings[6]
            );
        // Slot 0 is the root. It is kept in a private field rather than exposed, and its tag is
        // cleared before setRootTag records this binding on it.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
