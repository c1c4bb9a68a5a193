/*
 * Gives typed access to nineteen views of the dialog_measurement_type1 layout. These are a title
 * card and title text, close and open-externally image buttons, a zoomable PhotoView, a text area,
 * and a scrollable dynamic area with an inner LinearLayout. They also include a scrollable text
 * dump, a player area with a play button, a download area with an icon and button, and delete,
 * label and upload buttons. Callers get an instance through inflate or bind, which hand
 * R.layout.dialog_measurement_type1 to DataBindingUtil. The library builds the subclass that
 * assigns every final field once.
 */
package com.brivitec.storagelib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.brivitec.storagelib.R;

public abstract class DialogMeasurementType1Binding extends ViewDataBinding {
    @NonNull
    public final ImageButton closeImgBtn;
    @NonNull
    public final Button deleteBtn;
    @NonNull
    public final Button downloadBtn;
    @NonNull
    public final AppCompatImageView downloadImg;
    @NonNull
    public final LinearLayout downloadLayout;
    /**
     * A ScrollView accepts at most one direct child, which limits adding views directly to
     * dynamicLayout or gsonDumpLayout.
     */
    @NonNull
    public final ScrollView dynamicLayout;
    @NonNull
    public final LinearLayout dynamicLayoutInner;
    @NonNull
    public final ScrollView gsonDumpLayout;
    @NonNull
    public final TextView gsonDumpTv;
    /**
     * PhotoView comes from the chrisbanes photoview library, so this class needs that dependency
     * on the classpath.
     */
    @NonNull
    public final PhotoView imgIv;
    @NonNull
    public final Button labelBtn;
    @NonNull
    public final ImageButton openExtImgBtn;
    @NonNull
    public final Button playBtn;
    @NonNull
    public final LinearLayout playerLayout;
    @NonNull
    public final LinearLayout textLayout;
    @NonNull
    public final TextView textTv;
    @NonNull
    public final CardView titleCard;
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final Button uploadBtn;

    /**
     * The nineteen view arguments must stay in field order. Several share a type (five Buttons,
     * four LinearLayouts, three TextViews, two ImageButtons, two ScrollViews), so a swapped pair
     * would still compile and silently bind the wrong view.
     */
    protected DialogMeasurementType1Binding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount,
            ImageButton closeImgBtn,
            Button deleteBtn,
            Button downloadBtn,
            AppCompatImageView downloadImg,
            LinearLayout downloadLayout,
            ScrollView dynamicLayout,
            LinearLayout dynamicLayoutInner,
            ScrollView gsonDumpLayout,
            TextView gsonDumpTv,
            PhotoView imgIv,
            Button labelBtn,
            ImageButton openExtImgBtn,
            Button playBtn,
            LinearLayout playerLayout,
            LinearLayout textLayout,
            TextView textTv,
            CardView titleCard,
            TextView titleTv,
            Button uploadBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeImgBtn = closeImgBtn;
        this.deleteBtn = deleteBtn;
        this.downloadBtn = downloadBtn;
        this.downloadImg = downloadImg;
        this.downloadLayout = downloadLayout;
        this.dynamicLayout = dynamicLayout;
        this.dynamicLayoutInner = dynamicLayoutInner;
        this.gsonDumpLayout = gsonDumpLayout;
        this.gsonDumpTv = gsonDumpTv;
        this.imgIv = imgIv;
        this.labelBtn = labelBtn;
        this.openExtImgBtn = openExtImgBtn;
        this.playBtn = playBtn;
        this.playerLayout = playerLayout;
        this.textLayout = textLayout;
        this.textTv = textTv;
        this.titleCard = titleCard;
        this.titleTv = titleTv;
        this.uploadBtn = uploadBtn;
    }

    @NonNull
    public static DialogMeasurementType1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, which is null unless the app registered one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogMeasurementType1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // root may be null; with attachToRoot false, it only supplies layout params for the
        // inflated root.
        return (DialogMeasurementType1Binding) DataBindingUtil.inflate(inflater, R.layout.dialog_measurement_type1,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogMeasurementType1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogMeasurementType1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, so the caller places binding.getRoot() wherever it is needed.
        return (DialogMeasurementType1Binding) DataBindingUtil.inflate(inflater, R.layout.dialog_measurement_type1,
                null, false, bindingComponent);
    }

    public static DialogMeasurementType1Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogMeasurementType1Binding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // The view must come from dialog_measurement_type1 for the cast to this type to hold.
        return (DialogMeasurementType1Binding)bind(bindingComponent, view, R.layout.dialog_measurement_type1);
    }
}
