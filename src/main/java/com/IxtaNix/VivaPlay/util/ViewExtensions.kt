package com.IxtaNix.VivaPlay.util

import android.animation.StateListAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.IxtaNix.VivaPlay.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/**
 * Aplica una animación de foco a cualquier vista.
 * Mantiene la identidad original del botón pero invierte los colores suavemente.
 */
fun View.setupFocusAnimation(scale: Float = 1.02f) {
    // This replaces any focus-change listener already set on the view.
    setOnFocusChangeListener { v, hasFocus ->
        val targetScale = if (hasFocus) scale else 1.0f
        
        v.animate()
            .scaleX(targetScale)
            .scaleY(targetScale)
            .setDuration(200)
            .setInterpolator(DecelerateInterpolator())
            .start()

        // Elevación para profundidad
        v.z = if (hasFocus) 12f else 0f

        // 1. Manejo de Botones Material
        if (v is MaterialButton) {
            // MaterialButton is also a TextView, so besides the color swap it is marked selected
            // further down.
            handleButtonFocus(v, hasFocus)
        } else if (v is ImageButton) {
            handleImageButtonFocus(v, hasFocus)
        }

        // 2. Manejo de Tarjetas (elevación y, si no tienen fondo, borde y color de foco)
        else if (v is MaterialCardView) {
            // A card is also a ViewGroup, so its inner texts are marked selected as well.
            handleCardFocus(v, hasFocus)
        }

        // 3. Auto-selección y Marquesina para textos
        if (v is ViewGroup) {
            // Selecting the TextViews lets those set to marquee ellipsizing scroll while their
            // container holds focus.
            findTextViews(v).forEach { it.isSelected = hasFocus }
        } else if (v is TextView) {
            v.isSelected = hasFocus
        }
    }
}

/**
 * Lógica para botones Material: Invierte el fondo azul e ilumina el texto e iconos de blanco.
 */
private fun handleButtonFocus(button: MaterialButton, hasFocus: Boolean) {
    val ctx = button.context
    val focusBgColor = ContextCompat.getColor(ctx, R.color.brand_blue_focused_tint)
    val focusBorderColor = ContextCompat.getColor(ctx, R.color.brand_blue_dark)
    val focusStrokePx = ctx.resources.getDimensionPixelSize(R.dimen.focused_card_stroke_width)

    if (hasFocus) {
        // 1. Guardar estados originales la primera vez que gana foco
        if (button.getTag(R.id.tag_original_text_color) == null) {
            button.setTag(R.id.tag_original_text_color, button.textColors)
            button.setTag(R.id.tag_original_icon_tint, button.iconTint)
            button.setTag(R.id.tag_original_stroke_width, button.strokeWidth)
            button.setTag(R.id.tag_original_stroke_color, button.strokeColor)
            button.setTag(R.id.tag_original_background_tint, button.backgroundTintList)
            // Ripple and elevation are keyed by offsets from the background-tint key (+100, +400);
            // cards use +200 and +300, so all four slots stay distinct.
            button.setTag(R.id.tag_original_background_tint + 100, button.rippleColor)
            button.setTag(R.id.tag_original_background_tint + 400, button.elevation)
        }

        // 2. Aplicar inversión (Fondo Azul suave, Texto Blanco, Borde Azul oscuro)
        button.setBackgroundTintList(ColorStateList.valueOf(focusBgColor))
        button.setStrokeColor(ColorStateList.valueOf(focusBorderColor))
        button.strokeWidth = focusStrokePx
        button.setTextColor(Color.WHITE)
        button.iconTint = ColorStateList.valueOf(Color.WHITE)
        // A transparent ripple keeps the ripple from drawing over the focused fill.
        button.rippleColor = ColorStateList.valueOf(Color.TRANSPARENT)
        button.elevation = 0f

    } else {
        // 3. Restaurar estados originales si perdemos el foco
        val oldTextColor = button.getTag(R.id.tag_original_text_color) as? ColorStateList
        val oldIconTint = button.getTag(R.id.tag_original_icon_tint) as? ColorStateList
        val oldStrokeW = button.getTag(R.id.tag_original_stroke_width) as? Int
        val oldStrokeColor = button.getTag(R.id.tag_original_stroke_color) as? ColorStateList
        val oldBg = button.getTag(R.id.tag_original_background_tint) as? ColorStateList
        val oldRipple = button.getTag(R.id.tag_original_background_tint + 100) as? ColorStateList
        val oldElevation = button.getTag(R.id.tag_original_background_tint + 400) as? Float

        // Each value is restored only if it was saved, so losing focus without ever gaining it
        // changes nothing.
        if (oldTextColor != null) button.setTextColor(oldTextColor)
        if (oldIconTint != null) button.iconTint = oldIconTint
        if (oldStrokeW != null) button.strokeWidth = oldStrokeW
        if (oldStrokeColor != null) button.setStrokeColor(oldStrokeColor)
        if (oldBg != null) button.setBackgroundTintList(oldBg)
        if (oldRipple != null) button.setRippleColor(oldRipple)
        if (oldElevation != null) button.elevation = oldElevation
    }
}

/**
 * Lógica para ImageButton: fondo azul de foco e icono blanco; restaura los originales al perder el foco.
 */
private fun handleImageButtonFocus(button: ImageButton, hasFocus: Boolean) {
    val ctx = button.context
    val focusBgColor = ContextCompat.getColor(ctx, R.color.brand_blue_focused_tint)

    if (hasFocus) {
        // Guardar los tintes originales si aún no existen; the marker also records tints that are null
        if (button.getTag(R.id.tag_original_background_tint + 500) == null) {
            button.setTag(R.id.tag_original_background_tint + 500, true)
            button.setTag(R.id.tag_original_background_tint, button.backgroundTintList)
            button.setTag(R.id.tag_original_icon_tint, button.imageTintList)
        }

        button.backgroundTintList = ColorStateList.valueOf(focusBgColor)
        button.imageTintList = ColorStateList.valueOf(Color.WHITE)
    } else {
        val oldBgTint = button.getTag(R.id.tag_original_background_tint) as? ColorStateList
        val oldIconTint = button.getTag(R.id.tag_original_icon_tint) as? ColorStateList

        // Once saved, the originals are restored even when null (no tint).
        if (button.getTag(R.id.tag_original_background_tint + 500) != null) {
            button.backgroundTintList = oldBgTint
            button.imageTintList = oldIconTint
        }
    }
}

/**
 * Lógica para tarjetas: quita la elevación y, si no tienen fondo, aplica borde y fondo de foco.
 */
private fun handleCardFocus(card: MaterialCardView, hasFocus: Boolean) {
    val ctx = card.context
    if (hasFocus) {
        // Guardar estados originales
        if (card.getTag(R.id.tag_original_background_tint + 200) == null) {
            card.setTag(R.id.tag_original_background_tint + 200, card.cardElevation)
            card.setTag(R.id.tag_original_background_tint + 300, card.stateListAnimator)
        }

        // Border and fill are applied only to cards without a background drawable; restoring
        // checks the same condition, so both branches must stay in step.
        if (card.background == null) {
            val focusColor = ContextCompat.getColor(ctx, R.color.brand_blue_dark)
            val focusBgColor = ContextCompat.getColor(ctx, R.color.brand_blue_focused_tint)

            if (card.getTag(R.id.tag_original_card_stroke_width) == null) {
                card.setTag(R.id.tag_original_card_stroke_width, card.strokeWidth)
                card.setTag(R.id.tag_original_card_stroke_color, card.strokeColorStateList)
                card.setTag(R.id.tag_original_background_tint, card.cardBackgroundColor)
            }

            card.strokeColor = focusColor
            card.strokeWidth = ctx.resources.getDimensionPixelSize(R.dimen.focused_card_stroke_width)
            card.setCardBackgroundColor(ColorStateList.valueOf(focusBgColor))
        }
        
        card.cardElevation = 0f
        // The state-list animator is cleared so it cannot re-raise elevation on the focused state;
        // the saved animator is put back on blur.
        card.stateListAnimator = null
    } else {
        // Restaurar
        val oldElevation = card.getTag(R.id.tag_original_background_tint + 200) as? Float
        val oldAnimator = card.getTag(R.id.tag_original_background_tint + 300) as? StateListAnimator
        
        if (oldElevation != null) card.cardElevation = oldElevation
        if (oldAnimator != null) card.stateListAnimator = oldAnimator

        if (card.background == null) {
            val oldStrokeWidth = card.getTag(R.id.tag_original_card_stroke_width) as? Int
            val oldStrokeColor = card.getTag(R.id.tag_original_card_stroke_color) as? ColorStateList
            val oldBgColor = card.getTag(R.id.tag_original_background_tint) as? ColorStateList

            if (oldStrokeWidth != null) card.strokeWidth = oldStrokeWidth
            // Only the default color of the saved list is restored, as a single stroke color.
            if (oldStrokeColor != null) card.strokeColor = oldStrokeColor.defaultColor
            if (oldBgColor != null) card.setCardBackgroundColor(oldBgColor)
        }
    }
}

/**
 * Función auxiliar para encontrar recursivamente todos los TextView dentro de un contenedor.
 */
private fun findTextViews(view: View): List<TextView> {
    val textViews = mutableListOf<TextView>()
    if (view is TextView) {
        textViews.add(view)
    } else if (view is ViewGroup) {
        // Children are walked depth-first in child order, flattening nested containers into one
        // list.
        for (i in 0 until view.childCount) {
            textViews.addAll(findTextViews(view.getChildAt(i)))
        }
    }
    return textViews
}
