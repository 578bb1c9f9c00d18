package com.IxtaNix.VivaPlay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.IxtaNix.VivaPlay.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding del layout XML: item_history_card.xml
 */
public final class ItemHistoryCardBinding implements ViewBinding {

    /** Vista raiz del item */
    private final ConstraintLayout rootView;

    /**  View para mostrar el nombre del canal del historial */
    public final TextView historyChannelName;

    /**  ImageView del icono del canal */
    public final ShapeableImageView historyIcon;

    /**  Contenedor principal del item */
    public final ConstraintLayout historyRoot;

    /**
     * Private so only bind, after both lookups pass, can build an instance.
     */
    private ItemHistoryCardBinding(
            ConstraintLayout rootView,
            TextView historyChannelName,
            ShapeableImageView historyIcon,
            ConstraintLayout historyRoot) {

        this.rootView = rootView;
        this.historyChannelName = historyChannelName;
        this.historyIcon = historyIcon;
        this.historyRoot = historyRoot;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Infla el layout usando el LayoutInflater dado
     */
    @NonNull
    public static ItemHistoryCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Infla el layout con posibilidad de agregarlo directamente a un padre
     */
    @NonNull
    public static ItemHistoryCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {

        View root = inflater.inflate(R.layout.item_history_card, parent, false);

        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here. Inflation
            // used parent only for layout params.
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Vincula las vistas del layout con sus IDs reales
     */
    @NonNull
    public static ItemHistoryCardBinding bind(@NonNull View rootView) {

        // Holds the ID of the current lookup so the exception can name the view that was absent.
        int id;

        // The name is checked before the icon, so if both are missing only history_channel_name
        // appears in the error.
        missingId: {
            /*  Vista interna: historyChannelName */
            id = R.id.history_channel_name;
            TextView historyChannelName = ViewBindings.findChildViewById(rootView, id);
            if (historyChannelName == null) break missingId;

            /*  Vista interna: historyIcon */
            id = R.id.history_icon;
            ShapeableImageView historyIcon = ViewBindings.findChildViewById(rootView, id);
            if (historyIcon == null) break missingId;

            /*  Vista interna: historyRoot */
            ConstraintLayout historyRoot = (ConstraintLayout) rootView;

            // historyRoot and the root field are the same object. A root that is not a
            // ConstraintLayout throws ClassCastException.
            return new ItemHistoryCardBinding(
                    (ConstraintLayout) rootView,
                    historyChannelName,
                    historyIcon,
                    historyRoot);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
