/*
 * Concrete binding for activity_typed_question: one pass over the view tree finds the root and the
 * twenty views with ids, the constructor casts them and hands them to the superclass, and then it
 * schedules one rebind. The layout binds no variables or expressions. The dirty flag therefore
 * only records that a rebind is pending, and executeBindings writes nothing to any view. The
 * static tables are built once, when the class loads, and every instance shares them.
 */
package com.brivitec.storagelib.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ActivityTypedQuestionBindingImpl extends ActivityTypedQuestionBinding  {

    /**
     * Null because the layout has no included layouts that need bindings of their own.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view's resource id to its slot in the array that mapBindings returns. Slot 0
        // is kept for the layout's root, so ids are numbered from 1 to 20.
        sViewsWithIds = new android.util.SparseIntArray();
        // Worked example: textTitle gets slot 1, so bindings[1] is the TextView that the private
        // constructor casts and passes as the textTitle argument.
        sViewsWithIds.put(com.brivitec.storagelib.R.id.textTitle, 1);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.textDescription, 2);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.answerLayout, 3);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.answerEt, 4);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.mgdlLayout, 5);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.numberPickersLy, 6);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.hundredth, 7);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.tenth, 8);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.unit, 9);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.hbA1Layout, 10);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.hbA1Ly, 11);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.hbA1Percent, 12);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.hbA1DecimalNp, 13);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.oxygenLayout, 14);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.oxygenLy, 15);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.tens, 16);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.ones, 17);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.oxygenDecimalNp, 18);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.buttonSubmit, 19);
        sViewsWithIds.put(com.brivitec.storagelib.R.id.skipBtn, 20);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityTypedQuestionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the array size: the root in slot 0 plus the twenty ids mapped above, so the
        // highest slot, 20, holds skipBtn.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityTypedQuestionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's alphabetical parameter order, so each index is looked
        // up in sViewsWithIds: answerEt is slot 4 and answerLayout is slot 3. A view of another
        // type in a slot throws ClassCastException. The 0 means this binding tracks no observable
        // fields.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.Button) bindings[19]
            , (android.widget.NumberPicker) bindings[13]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.NumberPicker) bindings[12]
            , (android.widget.NumberPicker) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.NumberPicker) bindings[17]
            , (android.widget.NumberPicker) bindings[18]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.Button) bindings[20]
            , (android.widget.NumberPicker) bindings[16]
            , (android.widget.NumberPicker) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.NumberPicker) bindings[9]
            );
        // Slot 0 is the root RelativeLayout. Clearing its tag removes the marker that data binding
        // puts on it in the layout, and setRootTag then records this binding on root so it can be
        // looked up from the view later.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this layout uses. It overwrites whatever was there,
                // including the initial all-ones value.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a rebind was requested and has not yet run. The lock pairs
            // with the writes in invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so the value is ignored and true is returned for every
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the same lock as invalidateAll. There are no
            // expressions to evaluate, so nothing else follows.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
