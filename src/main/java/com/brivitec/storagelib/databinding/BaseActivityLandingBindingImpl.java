/*
 * Binds the base_activity_landing view tree to the base class fields. A static table gives each
 * identified view a slot from 1 to 12, and mapBindings fills a 13-entry array with the root
 * RelativeLayout in slot 0. The private constructor then casts each slot into its field. There are
 * no variables or observed fields, so invalidateAll, hasPendingBindings and executeBindings only
 * set, test and clear the mDirtyFlags word.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitec.storagelib.R;

public class BaseActivityLandingBindingImpl extends BaseActivityLandingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must stay within 1..12, because mapBindings is asked for 13 entries and
        // slot 0 belongs to the root. The constructor reads each field from the slot set here: for
        // example, R.id.clinicianCard maps to 7, and clinicianCard is cast from bindings[7].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo_imageView, 1);
        sViewsWithIds.put(R.id.version_number_textView, 2);
        sViewsWithIds.put(R.id.new_patient_button, 3);
        sViewsWithIds.put(R.id.existing_patient_button, 4);
        sViewsWithIds.put(R.id.anonymous_patient_button, 5);
        sViewsWithIds.put(R.id.anonymous_mode_textView, 6);
        sViewsWithIds.put(R.id.clinicianCard, 7);
        sViewsWithIds.put(R.id.userGroupNameTv, 8);
        sViewsWithIds.put(R.id.clinicianProfilePicIv, 9);
        sViewsWithIds.put(R.id.clinicianNameTv, 10);
        sViewsWithIds.put(R.id.isCloudLoggedInIv, 11);
        sViewsWithIds.put(R.id.isNotCloudLoggedInIv, 12);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public BaseActivityLandingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private BaseActivityLandingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells ViewDataBinding that no observable fields are tracked, which matches
        // onFieldChange returning false. Each cast throws ClassCastException if that view's type
        // changes in the layout.
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (Button) bindings[5]
            , (CardView) bindings[7]
            , (TextView) bindings[10]
            , (ImageView) bindings[9]
            , (Button) bindings[4]
            , (AppCompatImageView) bindings[11]
            , (AppCompatImageView) bindings[12]
            , (ImageView) bindings[1]
            , (Button) bindings[3]
            , (TextView) bindings[8]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's plain tag once mapping is done; setRootTag then attaches this binding
        // to the root so later lookups return it.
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
