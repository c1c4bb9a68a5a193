/*
 * Concrete binding for activity_view_measurements: one pass over the view tree fills a seven-slot
 * array with the root LinearLayout and the six views that have ids, and the constructor casts
 * these and passes them up. No variables or expressions are bound. The dirty flag only records
 * that a rebind is pending, and executeBindings clears it without touching any view.
 */
package com.brivitec.storagelib.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ActivityViewMeasurementsBindingImpl extends ActivityViewMeasurementsBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource id to array slot. Slot 0 is the root, so the ids take slots 1 to 6.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.brivitec.storagelib.R.id.bulkUpload, 1);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.uploadProgressBar, 2);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.importFromServerBtn, 3);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.importProgressBar, 4);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.loading, 5);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.measurementsLv, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityViewMeasurementsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root at 0 plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityViewMeasurementsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index order differs from argument order. importFromServerBtn is slot 3 but the second
        // argument, and uploadProgressBar, slot 2, is passed last. The 0 means no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.ListView) bindings[6]
            , (android.widget.ProgressBar) bindings[2]
            );
        // Clears the root's layout tag, records this binding on root, then requests the first
        // rebind.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single flag in use, and setting it marks a rebind as pending.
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
        // No variables exist here, so any id is reported as set and the value is dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and reset under the lock. There are no bound expressions, so clearing is all
            // that happens.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
