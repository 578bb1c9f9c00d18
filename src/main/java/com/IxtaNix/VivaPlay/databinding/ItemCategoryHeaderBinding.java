package com.IxtaNix.VivaPlay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.IxtaNix.VivaPlay.R;

/**
 * Binding del layout XML: item_category_header.xml
 */
public final class ItemCategoryHeaderBinding implements ViewBinding {

    /** Vista raiz del layout */
    private final LinearLayout rootView;

    /**
     * Both are non-null once built, since bind rejects a layout missing either view.
     */
    public final ImageView categoryIcon;
    public final TextView categoryName;

    private ItemCategoryHeaderBinding(
            LinearLayout rootView,
            ImageView categoryIcon,
            TextView categoryName) {

        this.rootView = rootView;
        this.categoryIcon = categoryIcon;
        this.categoryName = categoryName;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCategoryHeaderBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {

        // Infla el layout item_category_header.xml
        View root = inflater.inflate(R.layout.item_category_header, parent, false);

        // Si se indico que debe agregarse automaticamente a un contenedor padre
        if (attachToParent) {
            // parent may be null only when attachToParent is false. Passing null with true throws
            // NullPointerException here.
            parent.addView(root);
        }

        // Crea la instancia del binding y enlaza todas las vistas
        return bind(root);
    }

    /**
     * The root must be a LinearLayout. Any other type throws ClassCastException after both lookups
     * succeed.
     */
    @NonNull
    public static ItemCategoryHeaderBinding bind(@NonNull View rootView) {

        // Set before each lookup so the error after the block reports the view that failed.
        // category_icon is checked first, so if both are missing only it is named.
        int id;

        // Bloque de deteccion de errores: si una vista falta, sale por aqui
        missingId: {

            // Vista 1: R.id.category_icon
            id = R.id.category_icon;
            ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
            if (categoryIcon == null) break missingId;

            // Vista 2: R.id.category_name
            id = R.id.category_name;
            TextView categoryName = ViewBindings.findChildViewById(rootView, id);
            if (categoryName == null) break missingId;

            // Retorna la instancia con todos los datos asignados
            return new ItemCategoryHeaderBinding(
                    (LinearLayout) rootView,
                    categoryIcon,
                    categoryName);
        }

        // Si hubo un error se recupera el nombre del ID faltante para mostrar el error
        String missingId = rootView.getResources().getResourceName(id);

        // Error explicito si faltaba alguna vista obligatoria
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
