/*
 * Shows live stream categories as cards in a RecyclerView and tracks one selected category by its
 * id. The caller sets the selection through setSelectedCategory, which rebinds only the rows whose
 * id matches the old or new selection. bind then reads selectedCategoryId to set the card's
 * activated state. List updates go through ListAdapter with CategoryDiffCallback, and a tap
 * reports the category at the holder's current position to onCategoryClick.
 */
package com.IxtaNix.VivaPlay.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.IxtaNix.VivaPlay.R
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStreamCategory
import com.IxtaNix.VivaPlay.databinding.ItemCategoryCardBinding
import com.IxtaNix.VivaPlay.util.setupFocusAnimation

class CategoryAdapter(
    private val onCategoryClick: (LiveStreamCategory) -> Unit
) : ListAdapter<LiveStreamCategory, CategoryAdapter.CategoryViewHolder>(CategoryDiffCallback()) {

    // Variable para rastrear qué ID está seleccionado
    private var selectedCategoryId: String? = null

    // Función para actualizar la selección desde el Fragment
    fun setSelectedCategory(categoryId: String?) {
        // Keeping the old id lets both the row losing and the row gaining the selection be
        // redrawn; e.g. moving from id "3" to "8" notifies just those two rows, and each rebind
        // reads the new value.
        val previousSelected = selectedCategoryId
        selectedCategoryId = categoryId

        // Actualizamos solo los ítems afectados por el cambio para evitar flickering
        currentList.forEachIndexed { index, category ->
            if (category.categoryId == previousSelected || category.categoryId == selectedCategoryId) {
                notifyItemChanged(index)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = ItemCategoryCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Rows are matched by categoryId so DiffUtil can tell moved rows from edited ones; contents
     * are compared with equals to decide whether a matched row needs rebinding.
     */
    class CategoryDiffCallback : DiffUtil.ItemCallback<LiveStreamCategory>() {
        override fun areItemsTheSame(oldItem: LiveStreamCategory, newItem: LiveStreamCategory): Boolean {
            return oldItem.categoryId == newItem.categoryId
        }

        override fun areContentsTheSame(oldItem: LiveStreamCategory, newItem: LiveStreamCategory): Boolean {
            return oldItem == newItem
        }
    }

    inner class CategoryViewHolder(
        private val binding: ItemCategoryCardBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setupFocusAnimation()
            binding.root.setOnClickListener {
                // bindingAdapterPosition is NO_POSITION while the row has no valid adapter
                // position, for example during its removal, so the tap is dropped rather than
                // reading a wrong item.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onCategoryClick(getItem(position))
                }
            }
        }

        fun bind(category: LiveStreamCategory) {
            // Selection is shown only through isActivated; the text and icon colours are the same
            // for every row.
            val isSelected = category.categoryId == selectedCategoryId

            binding.categoryName.text = category.categoryName

            // Usamos el estado del sistema para colores automáticos (activated/focus)
            binding.root.isActivated = isSelected

            val context = binding.root.context

            // Siempre usar el color principal para el texto y los iconos
            binding.categoryName.setTextColor(ContextCompat.getColor(context, R.color.text_main))
            binding.categoryIcon.setColorFilter(ContextCompat.getColor(context, R.color.text_main))
        }
    }
}
