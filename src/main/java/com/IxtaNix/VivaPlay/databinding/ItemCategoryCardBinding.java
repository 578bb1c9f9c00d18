package com.IxtaNix.VivaPlay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.IxtaNix.VivaPlay.R;

/**
 * Binding del layout XML: item_category_card.xml
 */
public final class ItemCategoryCardBinding implements ViewBinding {

    /** Vista raiz del layout */
    private final ConstraintLayout rootView;

    /** Icono o imagen de la categoria */
    public final ImageView categoryIcon;

    /** Nombre de la categoria */
    public final TextView categoryName;

    /** Contenedor raiz */
    public final ConstraintLayout categoryRoot;

    /**
     * Private so instances come only from bind, which has already checked every required child.
     */
    private ItemCategoryCardBinding(
            ConstraintLayout rootView,
            ImageView categoryIcon,
            TextView categoryName,
            ConstraintLayout categoryRoot) {
        this.rootView = rootView;
        this.categoryIcon = categoryIcon;
        this.categoryName = categoryName;
        this.categoryRoot = categoryRoot;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Infla el layout usando el LayoutInflater dado.
     */
    @NonNull
    public static ItemCategoryCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Infla el layout y lo agrega opcionalmente a un ViewGroup padre.
     */
    @NonNull
    public static ItemCategoryCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {

        // Referencia al layout XML original
        View root = inflater.inflate(R.layout.item_category_card, parent, false);

        // The inflater gets parent only for layout params and attaching is done here, so the root
        // is still returned. With attachToParent true, a null parent throws NullPointerException
        // at addView.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Obtiene las vistas hijas desde la vista raiz y crea la instancia del
     * binding con todas las referencias listas para usar.
     */
    @NonNull
    public static ItemCategoryCardBinding bind(@NonNull View rootView) {

        int id;
        // id always holds the last ID looked up, so after a break it names the first missing view.
        // The icon is checked before the name.
        missingId: {
            /*  Vista interna: categoryIcon */
            id = R.id.category_icon;
            ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);

            if (categoryIcon == null) {
                break missingId;
            }

            /*  Vista interna: categoryName */
            id = R.id.category_name;
            TextView categoryName = ViewBindings.findChildViewById(rootView, id);

            if (categoryName == null) {
                break missingId;
            }

            /*  Vista interna: categoryRoot */
            ConstraintLayout categoryRoot = (ConstraintLayout) rootView;

            return new ItemCategoryCardBinding(
                    (ConstraintLayout) rootView,
                    categoryIcon,
                    categoryName,
                    categoryRoot);
        }

        // Si hubo una vista faltante, se obtiene su nombre desde recursos para mostrar el error
        String missingId = rootView.getResources().getResourceName(id);
        // Any missing required view ends here, so a partial binding is never returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
