/*
 * Shows the signed-in account's details and offers logout, channel sync, saving a playback report,
 * retrying a failed load and choosing a theme. After inflating the binding, the fragment wires
 * focus animations, click handlers and the theme picker, then collects the view model's and
 * network manager's flows while the view is at least STARTED, writing each value into the views.
 * When the host handles a configuration change itself, the fragment inflates the new layout into
 * its existing root, wires it again and copies the current flow values onto the new views. Views
 * reached with `?.` are nullable in the binding, so some layout variants may lack them.
 */
package com.IxtaNix.VivaPlay.ui.profile

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.IxtaNix.VivaPlay.R
import com.IxtaNix.VivaPlay.data.local.UserPreferencesManager
import com.IxtaNix.VivaPlay.data.remote.dto.LoginResponse
import com.IxtaNix.VivaPlay.databinding.FragmentProfileBinding
import com.IxtaNix.VivaPlay.util.NetworkConnectionManager
import com.IxtaNix.VivaPlay.util.PlaybackTelemetry
import com.IxtaNix.VivaPlay.util.ThemeSelectorHelper
import com.IxtaNix.VivaPlay.util.setupFocusAnimation
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ProfileFragment : Hilt_ProfileFragment() {

    @Inject
    lateinit var userPreferencesManager: UserPreferencesManager

    @Inject
    lateinit var playbackTelemetry: PlaybackTelemetry

    @Inject
    lateinit var networkConnectionManager: NetworkConnectionManager

    /**
     * Non-null only between onCreateView and onDestroyView; `binding` throws outside that window,
     * so handlers and collectors rely on running only while the view exists.
     */
    private var _binding: FragmentProfileBinding? = null
    private val binding get() = _binding!!

    private val viewModel: ProfileViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFocusAnimations()
        setupClicks()
        setupThemePicker()
        observeState()
    }

    private fun setupFocusAnimations() {
        binding.backButton.setupFocusAnimation()
        binding.logoutButton.setupFocusAnimation()
        binding.reportButton.setupFocusAnimation()
        binding.syncChannelsButton.setupFocusAnimation()
        binding.offlineRetryButton?.setupFocusAnimation()
        binding.themeSelector?.let { ts ->
            ThemeSelectorHelper.setupFocusAnimations(ts.themeLightButton, ts.themeDarkButton)
        }
    }

    private fun setupClicks() {
        binding.backButton.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.logoutButton.setOnClickListener {
            viewModel.logout()
        }

        binding.syncChannelsButton.setOnClickListener {
            // Offline, only a toast is shown and the view model is not asked to sync.
            if (!networkConnectionManager.isConnected()) {
                Toast.makeText(requireContext(), R.string.error_no_network, Toast.LENGTH_SHORT).show()
            } else {
                viewModel.syncChannels()
            }
        }

        binding.reportButton.setOnClickListener {
            // A null result means the report could not be written; otherwise the path is appended
            // to the localized success message.
            val path = playbackTelemetry.writeReport()
            if (path != null) {
                Toast.makeText(
                    requireContext(),
                    "${getString(R.string.report_saved)} $path",
                    Toast.LENGTH_LONG,
                ).show()
            } else {
                Toast.makeText(requireContext(), getString(R.string.report_failed), Toast.LENGTH_SHORT).show()
            }
        }

        binding.offlineRetryButton?.setOnClickListener {
            viewModel.fetchAccountInfo()
        }
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Child collectors are cancelled when the view drops below STARTED and restarted on
            // return, so each flow delivers its current value again on every restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Reconnecting triggers a reload only when the last load ended in Error, so a
                    // shown profile or a load already in progress is not fetched again.
                    networkConnectionManager.isNetworkAvailable.collect { isUp ->
                        if (isUp) {
                            binding.offlineBanner?.visibility = View.GONE
                            if (viewModel.uiState.value is ProfileUiState.Error) {
                                viewModel.fetchAccountInfo()
                            }
                        } else {
                            binding.offlineBanner?.visibility = View.VISIBLE
                        }
                    }
                }
                launch {
                    viewModel.isSyncing.collect { syncing ->
                        binding.syncOverlay?.visibility = if (syncing) View.VISIBLE else View.GONE
                        // The button stays disabled for the whole sync so a second sync cannot be
                        // started on top of it.
                        binding.syncChannelsButton.isEnabled = !syncing
                    }
                }
                launch {
                    viewModel.syncStatus.collect { status ->
                        binding.syncStatusText?.text = status
                    }
                }
                launch {
                    viewModel.syncProgress.collect { progress ->
                        binding.syncProgressBar?.progress = progress
                    }
                }
                launch {
                    viewModel.uiState.collect { state ->
                        when (state) {
                            is ProfileUiState.Loading -> {
                                binding.profileLoadingProgress?.visibility = View.VISIBLE
                                binding.profileDetailsContainer?.visibility = View.GONE
                            }
                            is ProfileUiState.Success -> {
                                binding.profileLoadingProgress?.visibility = View.GONE
                                binding.profileDetailsContainer?.visibility = View.VISIBLE
                                displayAccountInfo(state.accountInfo)
                            }
                            is ProfileUiState.Error -> {
                                // On Error the spinner hides but the details container stays
                                // visible, keeping whatever rows were filled before.
                                binding.profileLoadingProgress?.visibility = View.GONE
                                binding.profileDetailsContainer?.visibility = View.VISIBLE
                                Toast.makeText(requireContext(), R.string.error_profile_loading, Toast.LENGTH_SHORT).show()
                            }
                            is ProfileUiState.LoggedOut -> {
                                // Navigates only while the fragment is attached, since
                                // findNavController needs a live fragment.
                                if (isAdded) {
                                    findNavController().navigate(R.id.action_profileFragment_to_loginFragment)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setupThemePicker() {
        binding.themeSelector?.let { ts ->
            ThemeSelectorHelper.setupThemePicker(ts.themeLightButton, ts.themeDarkButton, userPreferencesManager, activity)
        }
    }

    fun displayAccountInfo(response: LoginResponse) {
        // Without userInfo the method returns early and leaves the rows as they were.
        val userInfo = response.userInfo ?: return

        binding.itemUsername.label.text = getString(R.string.profile_username)
        binding.itemUsername.value.text = userInfo.username

        binding.itemStatus.label.text = getString(R.string.profile_status)
        binding.itemStatus.value.text = userInfo.status

        binding.itemExpiry.label.text = getString(R.string.profile_expiry)
        binding.itemExpiry.value.text = formatTimestamp(userInfo.expirationDate)

        binding.itemCreated.label.text = getString(R.string.profile_created)
        binding.itemCreated.value.text = formatTimestamp(userInfo.createdAt)

        binding.itemActive.label.text = getString(R.string.profile_active_connections)
        binding.itemActive.value.text = userInfo.activeConnections

        binding.itemMax.label.text = getString(R.string.profile_max_connections)
        binding.itemMax.value.text = userInfo.maxConnections
    }

    private fun formatTimestamp(timestamp: String?): String {
        // Null, empty or the literal text "null" all show as "N/A".
        if (timestamp.isNullOrEmpty() || timestamp == "null") return "N/A"
        return try {
            // The value is read as seconds since the epoch: "86400" gives 86,400,000 ms, shown as
            // 02/01/1970 when the default time zone is UTC. Non-numeric text throws, and the catch
            // returns the raw string.
            val millis = timestamp.toLong() * 1000
            SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(millis))
        } catch (_: Exception) {
            timestamp
        }
    }

    /**
     * Called only when the host handles the change instead of being recreated, so the fragment and
     * its view model survive and the layout must be swapped by hand.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-inflate the layout for the new configuration
        val parent = view as? ViewGroup ?: return
        // The old children are dropped and the new layout is inflated into the same root;
        // `binding` now returns the new views, so the running collectors write to them too.
        parent.removeAllViews()
        _binding = FragmentProfileBinding.inflate(LayoutInflater.from(requireContext()), parent, true)
        setupFocusAnimations()
        // Listeners and animations lived on the discarded views, so they are attached again to the
        // new ones.
        setupClicks()
        setupThemePicker()
        // Re-apply UI state to re-bound views
        refreshUiState()
    }

    /**
     * Mirrors the uiState collector, but Error does not show its toast again and LoggedOut is left
     * to the collector, which handles the navigation.
     */
    private fun refreshUiState() {
        when (val state = viewModel.uiState.value) {
            is ProfileUiState.Loading -> {
                binding.profileLoadingProgress?.visibility = View.VISIBLE
                binding.profileDetailsContainer?.visibility = View.GONE
            }
            is ProfileUiState.Success -> {
                binding.profileLoadingProgress?.visibility = View.GONE
                binding.profileDetailsContainer?.visibility = View.VISIBLE
                displayAccountInfo(state.accountInfo)
            }
            is ProfileUiState.Error -> {
                binding.profileLoadingProgress?.visibility = View.GONE
                binding.profileDetailsContainer?.visibility = View.VISIBLE
            }
            is ProfileUiState.LoggedOut -> { /* navigating */ }
        }
        binding.syncOverlay?.visibility = if (viewModel.isSyncing.value) View.VISIBLE else View.GONE
        binding.syncStatusText?.text = viewModel.syncStatus.value
        binding.syncProgressBar?.progress = viewModel.syncProgress.value
        binding.offlineBanner?.visibility =
            if (!networkConnectionManager.isNetworkAvailable.value) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding destroyed views, since a fragment
        // can outlive its view, for example on the back stack.
        _binding = null
    }
}
