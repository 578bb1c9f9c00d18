/*
 * Holds references to the views of the layout_theme_selector layout, which has two required
 * buttons. inflate creates the tree, optionally adds it to a parent, and passes the root to bind.
 * bind casts the root to LinearLayout and then finds each button by id. If either button is
 * missing, it throws with that view's resource name. themeContainer and rootView are the same
 * object.
 */
package com.IxtaNix.VivaPlay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.IxtaNix.VivaPlay.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding del layout XML: layout_theme_selector.xml
 */
public final class LayoutThemeSelectorBinding implements ViewBinding {

    /** Vista raiz del layout */
    private final LinearLayout rootView;

    public final LinearLayout themeContainer;
    public final MaterialButton themeDarkButton;
    public final MaterialButton themeLightButton;

    /**
     * Only bind calls this constructor, so both buttons are always non-null.
     */
    private LayoutThemeSelectorBinding(
            LinearLayout rootView,
            LinearLayout themeContainer,
            MaterialButton themeDarkButton,
            MaterialButton themeLightButton) {

        this.rootView = rootView;
        this.themeContainer = themeContainer;
        this.themeDarkButton = themeDarkButton;
        this.themeLightButton = themeLightButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutThemeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container layout params are applied to the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutThemeSelectorBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {

        // Infla el XML layout_theme_selector.xml
        View root = inflater.inflate(R.layout.layout_theme_selector, parent, false);

        // Si debemos añadirlo al parent
        if (attachToParent) {
            // Attaching is done manually because inflate always passes false to LayoutInflater. A
            // null parent with attachToParent true fails at this call.
            parent.addView(root);
        }

        // Retornamos el binding con referencias encontradas
        return bind(root);
    }

    /**
     * The cast to LinearLayout runs before any lookup, so a root of another type fails with a
     * ClassCastException rather than the missing-view error.
     */
    @NonNull
    public static LayoutThemeSelectorBinding bind(@NonNull View rootView) {

        int id;

        // Any failed lookup breaks out of this labeled block and skips the return, leaving id set
        // to the view that was not found.
        missingId:
        {

            /*  Vista: themeContainer (es directamente el rootView) */
            LinearLayout themeContainer = (LinearLayout) rootView;

            /*  Vista: themeDarkButton */
            id = R.id.theme_dark_button;
            // findChildViewById searches rootView's descendants for theme_dark_button.
            MaterialButton themeDarkButton = ViewBindings.findChildViewById(rootView, id);

            if (themeDarkButton == null) break missingId;

            // Vista: themeLightButton
            id = R.id.theme_light_button;
            MaterialButton themeLightButton = ViewBindings.findChildViewById(rootView, id);

            if (themeLightButton == null) break missingId;

            // rootView is passed as both the root and themeContainer, so both fields refer to the
            // same view.
            return new LayoutThemeSelectorBinding(
                    (LinearLayout) rootView,
                    themeContainer,
                    themeDarkButton,
                    themeLightButton);

        } // missingId

        // Si alguna vista no fue encontrada, mostrar error claro
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name, for example the name for theme_light_button when
        // only the light button is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
