/*
 * Binds the tbl_dialog_font_size layout, a FrameLayout root holding a DraggableRadioGroup from
 * this app's widget package. Callers inflate through either overload, which both end in bind, or
 * call bind on a root they already have; bind finds the radio group or throws naming its id.
 */
package com.smart.app.jijia.xin.todayBigLook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.app.jijia.xin.todayBigLook.widget.DraggableRadioGroup;

import com.smart.app.jijia.xin.todayBigLook.R;

public final class TblDialogFontSizeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as DraggableRadioGroup, so if the view with this id in the layout is of another class,
     * bind throws ClassCastException instead of returning.
     */
    @NonNull
    public final DraggableRadioGroup radioGroup;

    private TblDialogFontSizeBinding(@NonNull FrameLayout rootView,
            @NonNull DraggableRadioGroup radioGroup) {
        this.rootView = rootView;
        this.radioGroup = radioGroup;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TblDialogFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root unattached, with no container to resolve its layout attributes; the
        // caller adds getRoot() where it is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TblDialogFontSizeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root; parent only supplies
        // layout params, and addView below needs it non-null.
        View root = inflater.inflate(R.layout.tbl_dialog_font_size, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TblDialogFontSizeBinding bind(@NonNull View rootView) {
        int id = R.id.radioGroup;
        DraggableRadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
        if (radioGroup == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException if the layout root is not a FrameLayout.
        return new TblDialogFontSizeBinding((FrameLayout) rootView, radioGroup);
    }
}
