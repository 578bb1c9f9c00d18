/*
 * Supplies the host activity's default ViewModel factory for activity-scoped ViewModels.
 */
package com.IxtaNix.VivaPlay.ui.player

import androidx.fragment.app.Fragment

private class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> androidx.lifecycle.ViewModelProvider.Factory {
    /**
     * requireActivity throws if the fragment is detached.
     */
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
