package com.IxtaNix.VivaPlay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.IxtaNix.VivaPlay.R;

/**
 * Binding del layout XML: item_empty_state.xml
 */
public final class ItemEmptyStateBinding implements ViewBinding {

    /** Vista raiz del layout (CardView) */
    private final CardView rootView;

    /** View de icono/imagen vacio del estado */
    public final ImageView emptyIcon;

    /** View de texto */
    public final TextView emptyText;

    /**
     * Only bind calls this, so emptyIcon and emptyText are never null in a built binding.
     */
    private ItemEmptyStateBinding(
            CardView rootView,
            ImageView emptyIcon,
            TextView emptyText) {

        this.rootView = rootView;
        this.emptyIcon = emptyIcon;
        this.emptyText = emptyText;
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Infla el layout item_empty_state.xml usando el LayoutInflater dado
     */
    @NonNull
    public static ItemEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Infla el layout, asigna al contenedor si se solicita
     */
    @NonNull
    public static ItemEmptyStateBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {

        // Se infla el layout principal
        View root = inflater.inflate(R.layout.item_empty_state, parent, false);

        // Si se pide agregar automaticamente a un contenedor padre
        if (attachToParent) {
            // With attachToParent true, parent must not be null or addView throws
            // NullPointerException.
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Vincula las vistas del layout original a la clase binding.
     * Si falta alguna vista requerida, lanza un error.
     */
    @NonNull
    public static ItemEmptyStateBinding bind(@NonNull View rootView) {
        int id;

        // A missing view breaks out with id still set to its resource. For example, if empty_icon
        // is found but empty_text is missing, the error reports empty_text.
        missingId: {
            // Vista 1: apuntando a R.id.empty_icon
            id = R.id.empty_icon;
            ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
            if (emptyIcon == null) break missingId;

            // Vista 2: apuntando a R.id.empty_text
            id = R.id.empty_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) break missingId;

            // Retorna el binding ya construido
            return new ItemEmptyStateBinding(
                    (CardView) rootView,
                    emptyIcon,
                    emptyText);
        }

        // Error en caso de que un ID requerido no exista en el XML
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException names the first missing view, and no partial binding is
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
