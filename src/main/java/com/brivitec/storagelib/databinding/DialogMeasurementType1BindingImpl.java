/*
 * Binds the views of a dialog layout whose root is a CardView. The constructor asks mapBindings to
 * collect the root and nineteen id-tagged views into a 20-slot array, casts each slot to its
 * widget type, hands the views to the superclass, and then marks the binding dirty. No variables
 * or observable fields are bound, so the dirty flag is the only state. invalidateAll sets that
 * flag under the object lock and requests a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package com.brivitec.storagelib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.brivitec.storagelib.R;

public class DialogMeasurementType1BindingImpl extends DialogMeasurementType1Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // view id -> index in the bindings array
    static {
        sViewsWithIds = new SparseIntArray();
        // Indexes start at 1 because mapBindings stores the root view in slot 0, so the nineteen
        // ids here fill slots 1 to 19.
        sViewsWithIds.put(R.id.titleCard, 1);
        sViewsWithIds.put(R.id.closeImgBtn, 2);
        sViewsWithIds.put(R.id.titleTv, 3);
        sViewsWithIds.put(R.id.openExtImgBtn, 4);
        sViewsWithIds.put(R.id.downloadLayout, 5);
        sViewsWithIds.put(R.id.downloadImg, 6);
        sViewsWithIds.put(R.id.downloadBtn, 7);
        sViewsWithIds.put(R.id.imgIv, 8);
        sViewsWithIds.put(R.id.gsonDumpLayout, 9);
        sViewsWithIds.put(R.id.gsonDumpTv, 10);
        sViewsWithIds.put(R.id.dynamicLayout, 11);
        sViewsWithIds.put(R.id.dynamicLayoutInner, 12);
        sViewsWithIds.put(R.id.playerLayout, 13);
        sViewsWithIds.put(R.id.playBtn, 14);
        sViewsWithIds.put(R.id.textLayout, 15);
        sViewsWithIds.put(R.id.textTv, 16);
        sViewsWithIds.put(R.id.uploadBtn, 17);
        sViewsWithIds.put(R.id.labelBtn, 18);
        sViewsWithIds.put(R.id.deleteBtn, 19);
    }
    @NonNull
    private final CardView rootCardView;

    public DialogMeasurementType1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 20 is one slot for the root plus one per id in sViewsWithIds. An id added to
        // the map needs this count raised, or its index falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private DialogMeasurementType1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 matches onFieldChange, which observes nothing. Arguments follow the
        // superclass parameter order, not slot order, so each cast must match the widget at that
        // slot; for example, bindings[2], mapped from R.id.closeImgBtn, is cast to ImageButton.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[2]
            , (Button) bindings[19]
            , (Button) bindings[7]
            , (AppCompatImageView) bindings[6]
            , (LinearLayout) bindings[5]
            , (ScrollView) bindings[11]
            , (LinearLayout) bindings[12]
            , (ScrollView) bindings[9]
            , (TextView) bindings[10]
            , (PhotoView) bindings[8]
            , (Button) bindings[18]
            , (ImageButton) bindings[4]
            , (Button) bindings[14]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[15]
            , (TextView) bindings[16]
            , (CardView) bindings[1]
            , (TextView) bindings[3]
            , (Button) bindings[17]
            );
        this.rootCardView = (CardView) bindings[0];
        // Clears the root's tag after mapBindings has read it, before setRootTag stores this
        // binding on the root view.
        this.rootCardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with 1, which is still nonzero and so still
                // pending. The lock orders this write against the read-and-clear in
                // executeBindings.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // After this reset, hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
