/*
 * Hosts the player next to category, channel and search lists, and switches that screen between
 * normal, fullscreen and picture-in-picture layouts. Three activity-scoped view models drive it:
 * the home state fills the category and channel lists, the player state drives highlight, focus
 * and the fullscreen or PiP layouts, and the search state feeds a results grid. Flags set by click
 * handlers and read by the home-state collector coordinate first-channel autoplay and selection
 * sync. Layout changes rewrite the root's constraints under an animated transition, with a timed
 * overlay and a PixelCopy snapshot of the player covering the resize.
 */
package com.IxtaNix.VivaPlay.ui.home

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.ChangeClipBounds
import androidx.transition.ChangeTransform
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.IxtaNix.VivaPlay.R
import com.IxtaNix.VivaPlay.data.local.SessionManager
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.databinding.FragmentMiniPlayerBinding
import com.IxtaNix.VivaPlay.ui.player.PlayerFragment
import com.IxtaNix.VivaPlay.ui.player.PlayerViewModel
import com.IxtaNix.VivaPlay.util.NetworkConnectionManager
import com.IxtaNix.VivaPlay.util.setupFocusAnimation
import com.google.android.material.card.MaterialCardView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Holds the view binding, the flags shared between click handlers and collectors, the overlay and
 * snapshot state, and two ConstraintSets built once per view as a fallback layout.
 */
@AndroidEntryPoint
class MiniPlayerFragment : Hilt_MiniPlayerFragment() {

    /**
     * Activity scope lets these view models outlive this fragment's view, so playback, selection
     * and search state carry across rotation and navigation.
     */
    internal val homeViewModel: HomeViewModel by activityViewModels()
    internal val playerViewModel: PlayerViewModel by activityViewModels()
    internal val newHomeViewModel: NewHomeViewModel by activityViewModels()

    /**
     * Non-null only between onCreateView and onDestroyView; code that can run later, such as
     * PixelCopy callbacks or delayed coroutines, reads this field instead of binding.
     */
    private var _binding: FragmentMiniPlayerBinding? = null
    /**
     * Throws if read outside the view's lifetime.
     */
    internal val binding get() = _binding!!

    /**
     * Timer that hides the fullscreen overlay; cancelled before each new mask so an older timer
     * cannot hide a newer mask early.
     */
    private var fullscreenOverlayJob: Job? = null
    /**
     * Bitmap shown in playerSnapshot; it is recycled before being replaced or cleared.
     */
    private var snapshotBitmap: Bitmap? = null
    /**
     * True while the snapshot is on screen and the player container is hidden at alpha 0.
     */
    private var snapshotInUse = false
    /**
     * Set by preparePlayerSnapshot and cleared by clearPlayerSnapshot, so a PixelCopy result that
     * arrives after the clear is dropped.
     */
    private var snapshotPending = false
    
    /**
     * Saved under "last_cat_id" and restored in onViewCreated; the collector updates it only when
     * the list is not being restored after recreation.
     */
    internal var lastProcessedCategoryId: String? = null
    /**
     * Stream id that last received row focus, so repeated syncs for the same channel scroll
     * without taking focus again.
     */
    private var lastFocusedStreamId: Int? = null
    /**
     * True only while onViewCreated writes the view model's query into the search field.
     */
    internal var updatingSearchFromVm = false

    /**
     * Set when a category is chosen or search is cleared; the home collector consumes it on the
     * next non-empty channel list by highlighting and autoplaying the first channel.
     */
    internal var selectFirstOnNextChannelList: Boolean = false
    /**
     * True when the view is rebuilt from saved state, so the first channel list after recreation
     * does not start playback; cleared once a non-empty list is handled.
     */
    internal var skipAutoplayOnRecreate: Boolean = false

    /**
     * While true, syncSelectedChannelInList returns at once, so the highlight does not jump back
     * to the playing channel before the new list arrives.
     */
    internal var suppressPlaybackSelectionSync: Boolean = false
    /**
     * Set true on entry with a channel already playing or on a search result click, and false on
     * category or channel-list choices.
     */
    internal var isEnteredFromHomeFlow: Boolean = false
    
    /**
     * Both sets are cloned in onViewCreated from contexts forced to each orientation and are
     * applied only when cloning the layout for the current context fails.
     */
    private val portraitConstraints = ConstraintSet()
    private val landscapeConstraints = ConstraintSet()

    @Inject
    lateinit var networkConnectionManager: NetworkConnectionManager

    @Inject
    lateinit var sessionManager: SessionManager

    /**
     * Created in setupRecyclerView, which has to run before the collectors that call submitList on
     * them.
     */
    internal lateinit var categoryAdapter: CategoryAdapter
    internal lateinit var channelListAdapter: ChannelListAdapter
    private lateinit var searchAdapter: HistoryAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentMiniPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A non-null bundle means the view is being rebuilt, for example after rotation, and the
        // restored list must not autoplay.
        skipAutoplayOnRecreate = savedInstanceState != null

        // PRE-CARGA ROBUSTA CON FORZADO DE CONFIGURACIÓN REAL
        // Configuration for portrait (Force Width < Height)
        val pConfig = Configuration(resources.configuration)
        // Swaps the dimensions when needed, so a configuration at 800 by 400 dp becomes 400 by 800
        // and resources resolve as they would in portrait.
        pConfig.orientation = Configuration.ORIENTATION_PORTRAIT
        if (pConfig.screenWidthDp > pConfig.screenHeightDp) {
            val tmp = pConfig.screenWidthDp
            pConfig.screenWidthDp = pConfig.screenHeightDp
            pConfig.screenHeightDp = tmp
        }

        // Configuration for landscape (Force Width > Height)
        val lConfig = Configuration(resources.configuration)
        // The reverse swap: 400 by 800 dp becomes 800 by 400 for the landscape context.
        lConfig.orientation = Configuration.ORIENTATION_LANDSCAPE
        if (lConfig.screenWidthDp < lConfig.screenHeightDp) {
            val tmp = lConfig.screenWidthDp
            lConfig.screenWidthDp = lConfig.screenHeightDp
            lConfig.screenHeightDp = tmp
        }

        // Crear contextos específicos
        val pContext = requireContext().createConfigurationContext(pConfig).apply {
            setTheme(R.style.Theme_Iptv_NoActionBar)
        }
        val lContext = requireContext().createConfigurationContext(lConfig).apply {
            setTheme(R.style.Theme_Iptv_NoActionBar)
        }

        // Clonar restricciones desde el contexto con la configuración FORZADA correctamente
        portraitConstraints.clone(pContext, R.layout.fragment_mini_player)
        landscapeConstraints.clone(lContext, R.layout.fragment_mini_player)
        
        // A saved id wins; a fresh view falls back to the category currently selected in the home
        // state, or null if that state is not Success.
        lastProcessedCategoryId = savedInstanceState?.getString("last_cat_id")
            ?: (homeViewModel.homeUiState.value as? HomeUiState.Success)?.selectedCategory?.categoryId
        
        // At onViewCreated, check if we should enter via the new fast-path flow
        val isEnteringViaCategorySelection = findNavController().previousBackStackEntry
            ?.savedStateHandle?.get<Boolean>("enter_category_select_first") == true

        // The previous destination writes this flag into its own saved state to ask for the first
        // channel of the chosen category to be selected and played.
        if (isEnteringViaCategorySelection) {
            selectFirstOnNextChannelList = true
            suppressPlaybackSelectionSync = true
            // Both flags are consumed by the home collector once the category's channels arrive.
            isEnteredFromHomeFlow = false
            // Consume the flag so it doesn't trigger again on future config changes
            findNavController().previousBackStackEntry?.savedStateHandle?.remove<Boolean>("enter_category_select_first")
        } else {
            // Generic entry (recovery via PiP or other)
            // If there's already an active channel, we assume it was navigated to from somewhere that shows context
            isEnteredFromHomeFlow = playerViewModel.uiState.value.currentChannel != null
        }

        // Adapters and the child PlayerFragment exist before the collectors, which start when the
        // view reaches STARTED and use both at once.
        setupRecyclerView()
        setupClickListeners()
        observeViewModel()

        // Sync Search UI with State
        val currentQuery = newHomeViewModel.uiState.value.searchQuery
        // The view model's query is written before setupSearch adds the text watcher, so this
        // setText does not start another search.
        if (currentQuery.isNotEmpty()) {
            // Held true only around setText and setSelection, which puts the cursor at the end of
            // the query.
            updatingSearchFromVm = true
            binding.searchInput.setText(currentQuery)
            binding.searchInput.setSelection(currentQuery.length)
            updatingSearchFromVm = false
            // Trigger search if results are empty (e.g. returning from player)
            if (newHomeViewModel.uiState.value.searchResults.isEmpty()) {
                newHomeViewModel.searchChannels(currentQuery)
            }
        }
        
        setupSearch()
        
        setupBackPressedHandler()

        // Initial fullscreen check
        if (playerViewModel.isFullscreen.value) {
            // The longer startup mask hides the first relayout into fullscreen while the
            // orientation request is applied.
            showFullscreenResizeMask(FULLSCREEN_STARTUP_MASK_MS)
            updateUiForFullscreen(true)
            enterFullscreenOrientation()
        }

        // Enable focus animations for buttons
        binding.profileButton?.setupFocusAnimation()
        binding.regresarButton.setupFocusAnimation()
        binding.errorRetryButton?.setupFocusAnimation()
        binding.offlineRetryButton?.setupFocusAnimation()
        binding.btnFavoriteMini?.setupFocusAnimation()

        // Ensure categories are loaded
        val currentChannel = playerViewModel.uiState.value.currentChannel
        // Loads only when the state is neither Success nor Loading, for example after an error,
        // and asks for the playing channel's category.
        val state = homeViewModel.homeUiState.value
        if (state !is HomeUiState.Success && state !is HomeUiState.Loading) {
            homeViewModel.loadChannels(targetCategoryId = currentChannel?.categoryId)
        }

    }

    private fun setupClickListeners() {
        // After recreation the fragment manager restores the child on its own, so a new
        // PlayerFragment is added only when none is found; commitNow makes it exist before this
        // method returns.
        if (childFragmentManager.findFragmentById(R.id.player_container) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.player_container, PlayerFragment())
                .commitNow()
        }

        binding.playerContainer.setOnClickListener {
            // A click enters fullscreen only on TV builds and only when not already fullscreen;
            // elsewhere it does nothing.
            val isTV = resources.getBoolean(R.bool.is_tv)
            if (isTV && !playerViewModel.isFullscreen.value) {
                playerViewModel.setFullscreen(true)
            }
        }
        
        binding.playerContainer.setupFocusAnimation()

        // Only ACTION_DOWN is handled: ENTER and DPAD_CENTER go through the click handler, LEFT
        // moves focus to the category list, and any other key returns false for normal focus
        // search.
        binding.playerContainer.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_ENTER, 
                    KeyEvent.KEYCODE_DPAD_CENTER -> {
                        binding.playerContainer.performClick()
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // Go back to category list
                        focusSelectedCategory()
                        true
                    }
                    // Arrow keys are propagated to default focus traversal (up/down)
                    else -> false
                }
            } else {
                false
            }
        }

        binding.profileButton?.setOnClickListener {
            findNavController().navigate(R.id.action_miniPlayerFragment_to_profileFragment)
        }

        // Same three steps as the back callback: leave fullscreen first, then close search, and
        // only then stop playback, tell the previous screen to reset, and navigate up.
        binding.regresarButton.setOnClickListener {
            if (playerViewModel.isFullscreen.value) {
                playerViewModel.setFullscreen(false)
            } else if (newHomeViewModel.uiState.value.isSearching) {
                 clearSearch()
            } else {
                playerViewModel.stop()
                // Signal HomeFragment to clear its stale search state
                findNavController().previousBackStackEntry?.savedStateHandle?.set("clear_home_search_ui", true)
                // Signal Home to clear category selection
                findNavController().previousBackStackEntry?.savedStateHandle?.set("clear_category_selection", true)
                findNavController().navigateUp()
            }
        }
        // Retries reload without a target category.
        binding.errorRetryButton?.setOnClickListener {
            homeViewModel.loadChannels()
        }

        binding.offlineRetryButton?.setOnClickListener {
            homeViewModel.loadChannels()
        }

        // Passes the current channel as it stands, which is null when nothing is playing.
        binding.btnFavoriteMini?.setOnClickListener {
            playerViewModel.toggleFavorite(playerViewModel.uiState.value.currentChannel)
        }

        // DPAD_LEFT from the favourite button returns to the selected category; other keys fall
        // through.
        binding.btnFavoriteMini?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                focusSelectedCategory()
                true
            } else {
                false
            }
        }
    }
    
    /**
     * Collectors run only while the view is STARTED; they are cancelled on stop and restarted on
     * start, when the state flows emit their current values again.
     */
    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    newHomeViewModel.uiState.collect { state ->
                        binding.rvSearchResults.isVisible = state.isSearching
                        
                        // Empty State handling
                        val showEmptyState = state.isSearching && state.searchResults.isEmpty() && state.searchQuery.isNotEmpty()
                        // Shown only while searching with a non-empty query and no results; the
                        // query is formatted into the no_results_for string.
                        binding.searchEmptyState.root.isVisible = showEmptyState
                        if (showEmptyState) {
                            binding.searchEmptyState.emptyText.text = getString(R.string.no_results_for, state.searchQuery)
                        }

                        // Runs on every non-search emission, so the keyboard closes whenever
                        // search ends.
                        if (!state.isSearching) {
                            hideKeyboard()
                        }
                        
                        // Results are submitted, then the playing channel is highlighted among
                        // them.
                        searchAdapter.submitList(state.searchResults)
                        searchAdapter.setSelectedChannel(playerViewModel.uiState.value.currentChannel?.streamId)
                    }
                }
                launch {
                    // Drives loader, error, offline banner, categories, channel list, and
                    // first-channel selection and autoplay.
                    homeViewModel.homeUiState
                        .collect { state ->
                            val isLoading = state is HomeUiState.Loading
                            val successState = state as? HomeUiState.Success
                            val hasData = successState != null
                            
                            // Only show big loader if we have absolutely no data at all
                            binding.loadingProgressBar?.isVisible = isLoading && !hasData
                            binding.errorLayout?.isVisible = state is HomeUiState.Error && !hasData
                            binding.offlineBanner?.isVisible = successState?.isOffline == true
                            
                            // Update UI visibility
                            updateUiForFullscreen(playerViewModel.isFullscreen.value)

                            // A Success state overrides the visibilities set just above.
                            if (successState != null) {
                                binding.errorLayout?.isVisible = false
                                binding.offlineBanner?.isVisible = successState.isOffline
                                binding.loadingProgressBar?.isVisible = false
                                
                                categoryAdapter.submitList(successState.categories)
                                categoryAdapter.setSelectedCategory(successState.selectedCategory?.categoryId)
                                
                                // An empty channel list does not replace the shown one, so the
                                // list stays while categories are published before their channels.
                                if (successState.channels.isNotEmpty()) {
                                    channelListAdapter.submitList(successState.channels)
                                }
                                
                                val catName = successState.selectedCategory?.categoryName
                                binding.categoryTitle.isVisible = !catName.isNullOrEmpty()
                                binding.categoryTitle.text = catName
                                
                                if (successState.channels.isNotEmpty()) {
                                    // Focus is forced when a category was just chosen, so the new
                                    // list takes focus even if its first channel was focused
                                    // before.
                                    val forceFocus = suppressPlaybackSelectionSync || selectFirstOnNextChannelList

                                    // Example: categories arrive with no channels, and the else
                                    // branch below releases suppression; then [A, B, C] arrives
                                    // while B plays, so A is highlighted, scrolled to and played;
                                    // if A is already playing, it is only highlighted.
                                    if (selectFirstOnNextChannelList) {
                                        // Autoplay takes the first channel unless it is already
                                        // playing, so re-entering a list whose first channel is on
                                        // does not restart it.
                                        val firstChannel = successState.channels.firstOrNull()
                                        if (firstChannel != null) {
                                            selectFirstChannelInList(listOf(firstChannel))
                                            // When this screen holds focus, row 0 is focused
                                            // directly; otherwise the sync focuses the playing
                                            // row, which does nothing while suppression is still
                                            // on.
                                            if (binding.root.hasFocus()) {
                                                focusFirstChannelIfNeeded(successState.channels)
                                            } else {
                                                syncSelectedChannelInList(forceFocus = true)
                                            }
                                            // No autoplay for the list restored after recreation.
                                            if (!skipAutoplayOnRecreate && firstChannel.streamId != playerViewModel.uiState.value.currentChannel?.streamId) {
                                                playChannel(firstChannel, successState.channels, triggerFullscreen = false)
                                            }
                                        }
                                        // Cleared here so later emissions of the same list only
                                        // sync the highlight.
                                        selectFirstOnNextChannelList = false
                                    } else {
                                        syncSelectedChannelInList(forceFocus = forceFocus)
                                    }
                                    
                                    // Category id is recorded only outside the restore pass,
                                    // matching the autoplay rule.
                                    if (!skipAutoplayOnRecreate && lastProcessedCategoryId != successState.selectedCategory?.categoryId) {
                                        lastProcessedCategoryId = successState.selectedCategory?.categoryId
                                    }
                                    // Only the list restored after recreation is spared; later
                                    // category choices autoplay again.
                                    skipAutoplayOnRecreate = false
                                    
                                } else {
                                    // Same bookkeeping when the chosen category has no channels.
                                    if (!skipAutoplayOnRecreate && lastProcessedCategoryId != successState.selectedCategory?.categoryId) {
                                        lastProcessedCategoryId = successState.selectedCategory?.categoryId
                                    }
                                    // No channels to select, so playback sync is released here.
                                    // The first-channel flag waits for the next non-empty list:
                                    // loadChannels publishes the categories before their channels.
                                    if (selectFirstOnNextChannelList) {
                                        suppressPlaybackSelectionSync = false
                                    }
                                }
                            } else if (state is HomeUiState.Error) {
                                // Error text is set even when the error layout is hidden because
                                // earlier data exists.
                                binding.errorMessageText.text = state.message
                            }
                        }
                }

                launch {
                    // Only a change of playing stream id reaches the sync; distinctUntilChanged
                    // ignores other player updates, and forceFocus false moves focus only to a
                    // newly playing channel.
                    playerViewModel.uiState
                        .map { it.currentChannel?.streamId }
                        .distinctUntilChanged()
                        .collect {
                            syncSelectedChannelInList(forceFocus = false)
                        }
                }
                
                launch {
                    // PiP changes replace the whole layout; see updateUiForPip.
                    playerViewModel.isInPipMode.collect { isInPip ->
                        updateUiForPip(isInPip)
                    }
                }

                // Channel name, EPG and favourite icon; the channel list highlight stays with the
                // collector above.
                launch {
                    collectPlayerUiState()
                }

                // Later fullscreen toggles relayout the screen (mask, snapshot, orientation).
                launch {
                    playerViewModel.isFullscreen.collect(MiniPlayerFragmentFullscreenCollector(this@MiniPlayerFragment))
                }

                // Connectivity: offline banner over earlier data, error layout without it, reload on return.
                launch {
                    observeNetworkStatus()
                }
            }
        }
    }

    /**
     * Bound to the view lifecycle, so the callback is removed when the view is destroyed.
     */
    private fun setupBackPressedHandler() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (playerViewModel.isFullscreen.value) {
                    playerViewModel.setFullscreen(false)
                } else if (newHomeViewModel.uiState.value.isSearching) {
                    clearSearch()
                } else {
                    playerViewModel.stop()
                    // Signal HomeFragment to clear its stale search state
                    findNavController().previousBackStackEntry?.savedStateHandle?.set("clear_home_search_ui", true)
                    // Signal Home to clear category selection
                    findNavController().previousBackStackEntry?.savedStateHandle?.set("clear_category_selection", true)
                    // Disabling first makes the re-dispatched back press reach the next handler
                    // instead of this one, which pops this screen.
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }

    /**
     * Emptying the field fires the text watcher, which searches with an empty query before the
     * view model clears search.
     */
    private fun clearSearch() {
        binding.searchInput.setText("")
        newHomeViewModel.clearSearch()
        
        // Restaurar categoría Todos
        val state = homeViewModel.homeUiState.value
        (state as? HomeUiState.Success)?.let { successState ->
            val todosCategory = successState.categories.find { it.categoryId == NewHomeViewModel.ALL_CHANNELS_CAT }
            // Choosing "All channels" arms first-channel autoplay; without that category the
            // selection is left as it is.
            if (todosCategory != null) {
                selectFirstOnNextChannelList = true
                suppressPlaybackSelectionSync = true
                homeViewModel.onCategorySelected(todosCategory)
                binding.rvCategories?.smoothScrollToPosition(0)
            }
        }
        
        hideKeyboard()
    }

    /**
     * Cancels any running timer, puts the overlay above every sibling and starts a new timer in
     * the view lifecycle scope, so it is cancelled with the view.
     */
    internal fun showFullscreenResizeMask(durationMs: Long) {
        fullscreenOverlayJob?.cancel()
        binding.fullscreenOverlay.bringToFront()
        binding.fullscreenOverlay.isVisible = true
        fullscreenOverlayJob = viewLifecycleOwner.lifecycleScope.launch {
            runFullscreenResizeMask(durationMs)
        }
    }

    /**
     * Uses _binding because it also runs from onDestroyView and from the PixelCopy callback.
     */
    internal fun hideFullscreenResizeMask() {
        fullscreenOverlayJob?.cancel()
        fullscreenOverlayJob = null
        _binding?.fullscreenOverlay?.isVisible = false
    }

    /**
     * A duration of 0 or less skips the wait and hides the overlay on the coroutine's first run;
     * nothing is touched once the fragment is detached.
     */
    private suspend fun runFullscreenResizeMask(durationMs: Long) {
        if (durationMs > 0) {
            delay(durationMs)
        }
        if (isAdded) {
            _binding?.fullscreenOverlay?.isVisible = false
        }
    }

    /**
     * The pending flag is set before any early return, so a later clear still cancels it;
     * PixelCopy of a window needs API 26, and a hidden or zero-sized container gives nothing to
     * copy.
     */
    internal fun preparePlayerSnapshot() {
        snapshotPending = true
        if (!isAdded || _binding == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val target = binding.playerContainer
        if (!target.isShown || target.width <= 0 || target.height <= 0) {
            return
        }
        val bitmap = Bitmap.createBitmap(target.width, target.height, Bitmap.Config.ARGB_8888)
        val location = IntArray(2)
        target.getLocationInWindow(location)
        // Window coordinates: a 1080 by 608 container at (0, 200) gives the rect (0, 200, 1080,
        // 808).
        val rect = Rect(
            location[0],
            location[1],
            location[0] + target.width,
            location[1] + target.height
        )

        // The callback runs on the main looper, so it may touch views, but only after re-checking
        // that no clear or view destruction happened in between.
        PixelCopy.request(
            requireActivity().window,
            rect,
            bitmap,
            { result ->
                if (!snapshotPending || _binding == null) {
                    bitmap.recycle()
                    return@request
                }
                if (result == PixelCopy.SUCCESS) {
                    // The previous snapshot is recycled before being replaced, so only one bitmap
                    // is held.
                    snapshotBitmap?.recycle()
                    snapshotBitmap = bitmap
                    binding.playerSnapshot.setImageBitmap(bitmap)
                    binding.playerSnapshot.isVisible = true
                    binding.playerSnapshot.bringToFront()
                    // Ocultar contenedor de reproductor para evitar el parpadeo
                    binding.playerContainer.alpha = 0f
                    snapshotInUse = true
                    // The snapshot now covers the resize, so the overlay mask is no longer needed.
                    hideFullscreenResizeMask()
                } else {
                    bitmap.recycle()
                }
            },
            Handler(Looper.getMainLooper())
        )
    }

    /**
     * Runs at the end or cancel of the layout transition and in onDestroyView; clearing the
     * pending flag drops any copy still in flight.
     */
    internal fun clearPlayerSnapshot() {
        snapshotPending = false
        if (_binding == null) return
        
        // Si el snapshot estaba en uso, lo limpiamos total.
        if (snapshotInUse) {
            binding.playerContainer.alpha = 1f // Restauramos visibilidad
            binding.playerSnapshot.setImageDrawable(null)
            binding.playerSnapshot.isVisible = false
            snapshotBitmap?.recycle()
            snapshotBitmap = null
            snapshotInUse = false
        } else {
            // Si no estaba en uso, igual debemos asegurar alpha total
            binding.playerContainer.alpha = 1f
        }
    }

    /**
     * Sensor landscape allows both landscape rotations; system bars are hidden and return only
     * briefly on a swipe.
     */
    internal fun enterFullscreenOrientation() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        val window = activity?.window ?: return
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * Gives orientation back to the system default and shows the bars; does nothing without an
     * attached activity.
     */
    internal fun exitFullscreenOrientation() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        val window = activity?.window ?: return
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.show(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * explicitOrientation and explicitContext come from onConfigurationChanged; with them the
     * change is applied without an animated transition, and PiP leaves the layout alone.
     */
    internal fun updateUiForFullscreen(isFullscreen: Boolean, explicitOrientation: Int? = null, explicitContext: Context? = null) {
        // Si estamos en PiP, no cambiar el layout
        if (playerViewModel.isInPipMode.value) return
        
        val root = binding.root
        val currentOrientation = explicitOrientation ?: resources.configuration.orientation
        val currentContext = explicitContext ?: requireContext()

        // Detect TV layout (identify by mainContent absence)
        val isTV = binding.mainContent == null
        val animDuration = if (isTV) 450L else 400L

        val transitionSet = TransitionSet().apply {
            ordering = TransitionSet.ORDERING_TOGETHER
            addTransition(ChangeBounds())
            addTransition(ChangeTransform())
            addTransition(ChangeClipBounds())
            addTransition(Fade())
            duration = animDuration
            interpolator = FastOutSlowInInterpolator()
            
            // Excluir los RecyclerViews de la animación de movimiento
            excludeTarget(R.id.rv_categories, true)
            excludeTarget(R.id.rv_search_results, true)
            excludeTarget(R.id.suggestions_recycler_view, true)

            addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                    // Aceleración de hardware durante la transición
                    binding.playerContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }

                override fun onTransitionEnd(transition: Transition) {
                    binding.playerContainer.setLayerType(View.LAYER_TYPE_NONE, null)
                    // At the end, the video scale is refreshed for the new size and the snapshot
                    // is removed, showing the live player again.
                    playerViewModel.refreshVideoScale()
                    clearPlayerSnapshot()
                }

                override fun onTransitionCancel(transition: Transition) {
                    binding.playerContainer.setLayerType(View.LAYER_TYPE_NONE, null)
                    clearPlayerSnapshot()
                }
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
        }
        // After a configuration change the new layout is applied directly, as the window has
        // already changed size.
        if (explicitOrientation == null) {
            TransitionManager.beginDelayedTransition(root, transitionSet)
        }

        if (isFullscreen) {
            binding.topBar?.isVisible = false
            binding.mainContent?.isVisible = false
            binding.rvSearchResults.isVisible = false
            binding.offlineBanner?.isVisible = false
            binding.leftPanel?.isVisible = false
            binding.channelDetailsTv?.isVisible = false
            // Root padding is removed so the player can reach the window edges.
            binding.root.setPadding(0, 0, 0, 0)
            
            // Starts from the current constraints and pins only the player to all four parent
            // edges at full size with no ratio and no margins, leaving hidden views' constraints
            // as they are.
            val fullscreenSet = ConstraintSet().apply {
                clone(root)
                connect(R.id.player_container, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(R.id.player_container, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                connect(R.id.player_container, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(R.id.player_container, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                
                // Expandir al 100% sin márgenes
                constrainWidth(R.id.player_container, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(R.id.player_container, ConstraintSet.MATCH_CONSTRAINT)
                setDimensionRatio(R.id.player_container, null)
                setMargin(R.id.player_container, ConstraintSet.TOP, 0)
                setMargin(R.id.player_container, ConstraintSet.BOTTOM, 0)
                setMargin(R.id.player_container, ConstraintSet.START, 0)
                setMargin(R.id.player_container, ConstraintSet.END, 0)
            }
            fullscreenSet.applyTo(root)
            binding.playerContainer.isFocusable = true
            // Focusable for keys but not clickable, so a tap or center press in fullscreen does
            // not re-run the fullscreen click.
            binding.playerContainer.isFocusableInTouchMode = false
            binding.playerContainer.isClickable = false
            binding.root.requestFocus()
        } else {
            binding.topBar?.isVisible = true
            binding.mainContent?.isVisible = true
            // Search results come back only if search is still active.
            binding.rvSearchResults.isVisible = newHomeViewModel.uiState.value.isSearching
            
            val restoreSet = ConstraintSet()
            // Cloning from the current, or new configuration, context picks the layout variant for
            // the present orientation.
            try {
                // Intentar usar el layout del contexto actual
                restoreSet.clone(currentContext, R.layout.fragment_mini_player)
            } catch (e: Exception) {
                // Fallback applies the pre-built set and returns, skipping the card styling and
                // visibility steps below.
                val targetConstraints = if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) landscapeConstraints else portraitConstraints
                targetConstraints.applyTo(root)
                return
            }

            restoreSet.applyTo(root)
            binding.playerContainer.isFocusable = true
            binding.playerContainer.isFocusableInTouchMode = true
            binding.playerContainer.isClickable = true
        }

        binding.playerContainer.let { container ->
            if (container is MaterialCardView) {
                 // 1 dp stroke and 12 dp corner radius in normal mode; at density 2.0 that is 2 px
                 // and 24 px, and both are 0 in fullscreen.
                 val strokePx = if (isFullscreen) 0 else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics).toInt()
                 val radiusPx = if (isFullscreen) 0f else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics)
                 
                 container.strokeWidth = strokePx
                 container.radius = radiusPx
                 container.useCompatPadding = !isFullscreen
                 container.preventCornerOverlap = !isFullscreen
                 // Content padding is forced to zero in both modes so the video fills the card.
                 container.setContentPadding(0, 0, 0, 0) // FORZAR PADDING A CERO
            }
        }

        // Panels follow the mode last; rvSearchResults was set above by search state.
        binding.leftPanel?.isVisible = !isFullscreen
        binding.channelDetailsTv?.isVisible = !isFullscreen
        binding.rvCategories?.isVisible = !isFullscreen
        binding.nextContentCard?.isVisible = !isFullscreen
        binding.suggestionsRecyclerView.isVisible = !isFullscreen
    }

    /**
     * Nothing happens unless the state is Success with a selected category that is in the
     * adapter's list and the category list exists.
     */
    private fun focusSelectedCategory() {
        val state = homeViewModel.homeUiState.value as? HomeUiState.Success ?: return
        val selectedId = state.selectedCategory?.categoryId ?: return
        val position = categoryAdapter.currentList.indexOfFirst { it.categoryId == selectedId }
        if (position != -1) {
            binding.rvCategories?.let { rv ->
                val holder = rv.findViewHolderForAdapterPosition(position)
                // A bound row is focused directly; otherwise the list scrolls and the focus
                // request is posted so it runs after layout binds the row.
                if (holder != null) {
                    holder.itemView.requestFocus()
                } else {
                    rv.scrollToPosition(position)
                    rv.post {
                        rv.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
                    }
                }
            }
        }
    }

    private fun setupRecyclerView() {
        // Choosing a category arms first-channel selection and suppresses sync until its channels
        // arrive.
        categoryAdapter = CategoryAdapter { category ->
            selectFirstOnNextChannelList = true
            suppressPlaybackSelectionSync = true
            isEnteredFromHomeFlow = false // Category selection is a new navigation flow
            homeViewModel.onCategorySelected(category)
        }
        binding.rvCategories?.apply {
            adapter = categoryAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }

        // A row click releases suppression and plays that channel in fullscreen, with the active
        // list as the playlist.
        channelListAdapter = ChannelListAdapter(
            onChannelClick = { channel ->
                suppressPlaybackSelectionSync = false
                isEnteredFromHomeFlow = false
                playChannel(channel, getActiveChannelList(), triggerFullscreen = true)
            },
            onLeftPressed = {
                focusSelectedCategory()
            }
        )
        binding.suggestionsRecyclerView.apply {
            adapter = channelListAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // Search clicks use getActiveChannelList, which returns the search results while
        // searching.
        searchAdapter = HistoryAdapter(onItemClick = { channel ->
            suppressPlaybackSelectionSync = false
            isEnteredFromHomeFlow = true // Searching is a guided flow, enable sync
            playChannel(channel, getActiveChannelList(), triggerFullscreen = true)
        })
        binding.rvSearchResults.apply {
            adapter = searchAdapter
            // The number of grid columns comes from a resource, so it can vary by layout
            // configuration.
            val spanCount = resources.getInteger(R.integer.search_grid_columns)
            layoutManager = GridLayoutManager(context, spanCount)
        }
    }

    private fun setupSearch() {
        // Every edit, including clearing the field, asks the view model to search with the full
        // current text.
        binding.searchInput.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                newHomeViewModel.searchChannels(s?.toString() ?: "")
            }
            override fun afterTextChanged(s: android.text.Editable?) {}
        })

        // ENTER or DPAD_CENTER on the field opens the keyboard; other keys fall through.
        binding.searchInput.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                showKeyboard()
                true
            } else {
                false
            }
        }
        
        binding.searchInput.setOnClickListener {
            showKeyboard()
        }
        
        binding.searchInput.setupFocusAnimation()
    }

    /**
     * Only highlights and scrolls to the first channel; it neither plays nor focuses it.
     */
    internal fun selectFirstChannelInList(channels: List<LiveStream>) {
        val firstChannel = channels.firstOrNull() ?: return
        channelListAdapter.setSelectedChannel(firstChannel.streamId)
        binding.suggestionsRecyclerView.scrollToPosition(0)
    }

    internal fun focusFirstChannelIfNeeded(channels: List<LiveStream>) {
        if (channels.isEmpty()) return
        // Row 0 is focused only if it is bound when the posted request runs.
        requestFocusOnRow(binding.suggestionsRecyclerView, 0)
    }

    /**
     * Highlights the playing channel in both adapters and, when it is in the active list, scrolls
     * to it.
     */
    internal fun syncSelectedChannelInList(forceFocus: Boolean) {
        if (suppressPlaybackSelectionSync) return
        
        val currentBinding = _binding
        if (currentBinding == null) return
        val playingId = playerViewModel.uiState.value.currentChannel?.streamId
        channelListAdapter.setSelectedChannel(playingId)
        searchAdapter.setSelectedChannel(playingId)
        val channels = getActiveChannelList()
        val index = channels.indexOfFirst { it.streamId == playingId }
        // Scrolling and focus are skipped while the search field has focus, so typing is not
        // interrupted.
        if (index != -1 && !currentBinding.searchInput.hasFocus()) {
            val targetRv = if (newHomeViewModel.uiState.value.isSearching) currentBinding.rvSearchResults else currentBinding.suggestionsRecyclerView
            targetRv.scrollToPosition(index)
            // Example: stream 42 at index 3 of the results is scrolled to and focused, and 42 is
            // remembered; a later unforced sync for 42 only scrolls.
            if (forceFocus || lastFocusedStreamId != playingId) {
                requestFocusOnRow(targetRv, index)
                lastFocusedStreamId = playingId
            }
        }
    }

    private fun requestFocusOnRow(rv: RecyclerView, position: Int) {
        // Posted so the request runs after any pending scroll has laid out rows; if the row is
        // still not bound, focus does not move.
        rv.post {
            rv.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
        }
    }

    private fun hideKeyboard() {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
    }

    private fun showKeyboard() {
        binding.searchInput.requestFocus()
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.searchInput, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Search results while searching; otherwise the Success state's channels, or an empty list in
     * any other state.
     */
    internal fun getActiveChannelList(): List<LiveStream> {
        val searchState = newHomeViewModel.uiState.value
        return if (searchState.isSearching) {
            searchState.searchResults
        } else {
            (homeViewModel.homeUiState.value as? HomeUiState.Success)?.channels ?: emptyList()
        }
    }

    /**
     * Without both stored credentials nothing happens, not even fullscreen.
     */
    internal fun playChannel(channel: LiveStream, channels: List<LiveStream>, triggerFullscreen: Boolean = true) {
        val username = sessionManager.getUsername()
        val password = sessionManager.getPassword()

        if (username != null && password != null) {
            if (triggerFullscreen) {
                // Fullscreen is requested before play starts, and the keyboard is closed so it
                // does not stay over the video.
                playerViewModel.setFullscreen(true)
                
                // Clean keyboard and search focus before going fullscreen
                hideKeyboard()
            }
            playerViewModel.play(channel, channels, username, password)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onViewCreated under the same key.
        outState.putString("last_cat_id", lastProcessedCategoryId)
    }

    /**
     * Android calls this only when the activity handles configuration changes itself, so the
     * layout is rebuilt here instead of by recreation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        
        viewLifecycleOwner.lifecycleScope.launch {
            // Damos un margen para que el Window se asiente antes de calcular el layout
            delay(250)
            
            // After the 250 ms wait the new configuration is turned into a context so the clone
            // picks the matching layout; if that fails, the current context is used.
            val newContext = try {
                requireContext().createConfigurationContext(newConfig)
            } catch (e: Exception) {
                requireContext()
            }
            
            updateUiForFullscreen(
                playerViewModel.isFullscreen.value,
                explicitOrientation = newConfig.orientation,
                explicitContext = newContext
            )
        }
    }

    /**
     * Mask and snapshot are cleared while the binding still exists, because both touch views; the
     * binding is released last.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideFullscreenResizeMask()
        clearPlayerSnapshot()
        _binding = null
    }
    
    /**
     * Entering PiP hides everything but the player; leaving it hands off to updateUiForFullscreen
     * with the current fullscreen state.
     */
    internal fun updateUiForPip(isInPip: Boolean) {
        val isFullscreen = playerViewModel.isFullscreen.value
        
        if (isInPip) {
             // Si el usuario activó el PiP del sistema, ocultamos todo salvo el reproductor
             binding.topBar?.isVisible = false
             binding.mainContent?.isVisible = false
             binding.rvSearchResults.isVisible = false
             binding.loadingProgressBar?.isVisible = false
             binding.errorLayout?.isVisible = false
             binding.offlineBanner?.isVisible = false
             // The mask and a possible alpha 0 left by a snapshot are undone, so the PiP window
             // shows live video.
             binding.fullscreenOverlay?.isVisible = false
             binding.playerContainer?.isVisible = true
             binding.playerContainer?.alpha = 1f
             
             val root = binding.root
             val pipSet = ConstraintSet().apply {
                 clone(root)
                 // All player constraints are cleared first, so margins or chains from the old
                 // layout cannot shrink it inside the PiP window.
                 clear(R.id.player_container)
                 // Expandir el reproductor a toda la ventana
                 connect(R.id.player_container, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                 connect(R.id.player_container, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                 connect(R.id.player_container, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                 connect(R.id.player_container, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                 constrainWidth(R.id.player_container, ConstraintSet.MATCH_CONSTRAINT)
                 constrainHeight(R.id.player_container, ConstraintSet.MATCH_CONSTRAINT)
                 setDimensionRatio(R.id.player_container, null)
             }
             pipSet.applyTo(root)
        } else {
             // Modo Minimized o pantalla normal
             updateUiForFullscreen(isFullscreen)
        }
    }

    /**
     * Mask lengths in milliseconds: 300 for later toggles and 700 for the fullscreen relayout at
     * view creation.
     */
    internal companion object {
        const val FULLSCREEN_RESIZE_MASK_MS = 300L
        const val FULLSCREEN_STARTUP_MASK_MS = 700L
    }
}
