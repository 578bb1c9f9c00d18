package com.IxtaNix.VivaPlay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.IxtaNix.VivaPlay.R;

/**
 * Binding del layout XML: item_profile_detail.xml
 */
public final class ItemProfileDetailBinding implements ViewBinding {

    /** Vista raiz del layout: un LinearLayout */
    private final LinearLayout rootView;

    /**
     * Neither is null in a built binding; bind throws if label or value is missing.
     */
    public final TextView label;
    public final TextView value;

    private ItemProfileDetailBinding(
            LinearLayout rootView,
            TextView label,
            TextView value) {

        this.rootView = rootView;
        this.label = label;
        this.value = value;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProfileDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemProfileDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {

        // Esta linea carga el archivo XML item_profile_detail.xml
        View root = inflater.inflate(R.layout.item_profile_detail, parent, false);

        // Si se solicita, agrega la vista directamente al padre
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, otherwise
            // NullPointerException.
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ItemProfileDetailBinding bind(@NonNull View rootView) {

        // Tracks the ID being looked up. After a break it names the missing view, with label
        // checked before value.
        int id;

        // Buscar las vistas internas por ID
        missingId: {

            // Busca el TextView con id "label"
            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);

            if (label == null) {
                break missingId;
            }

            // Busca el TextView con id "value"
            id = R.id.value;
            TextView value = ViewBindings.findChildViewById(rootView, id);

            if (value == null) {
                break missingId;
            }

            // The root must be a LinearLayout. Any other type throws ClassCastException here.
            return new ItemProfileDetailBinding(
                    (LinearLayout) rootView,
                    label,
                    value);
        }

        // Si no se encontro, error.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure is always an exception, so callers never receive a binding with missing views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
