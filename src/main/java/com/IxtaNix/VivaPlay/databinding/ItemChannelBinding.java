/*
 * Holds direct references to the child views of the item_channel layout so callers avoid repeated
 * lookups. The two-argument inflate builds the view tree, optionally adds it to a parent, and
 * hands the root to bind. bind looks up each child by id and throws if a required one is absent.
 * The root is stored twice, as rootView and as cardView. epgText is the only field that may be
 * null.
 */
package com.IxtaNix.VivaPlay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.IxtaNix.VivaPlay.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding del layout XML: item_channel.xml
 */
public final class ItemChannelBinding implements ViewBinding {

    /** Vista raiz del layout */
    private final View rootView;

    /** Contenedor principal */
    public final View cardView;       // Es la misma vista raiz

    /** Icono del canal */
    public final ShapeableImageView channelIcon;

    /** Nombre del canal */
    public final TextView channelName;

    /** Numero del canal */
    public final TextView channelNumber;

    /** Texto de informacion EPG / descripcion (opcional, puede ser null) */
    public final TextView epgText;

    /** Barrera entre icono y texto */
    public final Barrier iconBarrier;

    public final View selectionBackground;

    /**
     * Private, so instances come only from bind, which guarantees every field except epgText is
     * non-null.
     */
    private ItemChannelBinding(
            View rootView,
            View cardView,
            ShapeableImageView channelIcon,
            TextView channelName,
            TextView channelNumber,
            TextView epgText,
            Barrier iconBarrier,
            View selectionBackground) {

        this.rootView = rootView;
        this.cardView = cardView;
        this.channelIcon = channelIcon;
        this.channelName = channelName;
        this.channelNumber = channelNumber;
        this.epgText = epgText;
        this.iconBarrier = iconBarrier;
        this.selectionBackground = selectionBackground;
    }

    /**
     * Returns the same object held in cardView.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container.
     */
    @NonNull
    public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * LayoutInflater always receives false here, so the parent is used only for layout params and
     * attaching is done by the explicit addView below. When attachToParent is true, parent must be
     * non-null, because addView is called on it directly.
     */
    @NonNull
    public static ItemChannelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {

        // Inflamos el layout XML
        View root = inflater.inflate(R.layout.item_channel, parent, false);

        // Si debemos agregar directamente al padre
        if (attachToParent) {
            parent.addView(root);
        }

        // Binding final con las vistas encontradas
        return bind(root);
    }

    /**
     * Lookups run in a fixed order, and id always holds the id of the latest lookup. After a break
     * it therefore names the missing view. For example, if channel_name is absent, id equals
     * R.id.channel_name when the block exits, and the error reports that name.
     */
    @NonNull
    public static ItemChannelBinding bind(@NonNull View rootView) {

        int id;

        missingId: {
            // Extraemos cada view con sus IDs
            id = R.id.channel_icon;
            ShapeableImageView channelIcon =
                    ViewBindings.findChildViewById(rootView, id);
            if (channelIcon == null) break missingId;

            id = R.id.channel_name;
            TextView channelName =
                    ViewBindings.findChildViewById(rootView, id);
            if (channelName == null) break missingId;

            id = R.id.channel_number;
            TextView channelNumber =
                    ViewBindings.findChildViewById(rootView, id);
            if (channelNumber == null) break missingId;

            // There is no null check here, so a layout without epg_text still binds and leaves
            // epgText null. id is reassigned but never used for an error at this step.
            id = R.id.epg_text;
            TextView epgText =
                    ViewBindings.findChildViewById(rootView, id);

            id = R.id.icon_barrier;
            Barrier iconBarrier =
                    ViewBindings.findChildViewById(rootView, id);
            if (iconBarrier == null) break missingId;

            id = R.id.selection_background;
            View selectionBackground =
                    ViewBindings.findChildViewById(rootView, id);
            if (selectionBackground == null) break missingId;

            // Construccion final del objeto binding
            return new ItemChannelBinding(
                    rootView,
                    rootView,
                    channelIcon,
                    channelName,
                    channelNumber,
                    epgText,
                    iconBarrier,
                    selectionBackground);
        }

        // getResourceName turns the numeric id into a readable name in the form package:id/entry
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
