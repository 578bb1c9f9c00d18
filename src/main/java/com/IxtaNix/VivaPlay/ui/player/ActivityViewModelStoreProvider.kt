/*
 * Supplies the host activity's ViewModel store, so resolved ViewModels are shared at activity
 * scope.
 */
package com.IxtaNix.VivaPlay.ui.player

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
