/*
 * Runs the home screen: category tabs, history and favorites carousels, a last-played hero card
 * and a channel search grid. Typing in the search box calls NewHomeViewModel.searchChannels, and
 * observeViewModel collects its uiState to switch between the search grid and the main sections.
 * Every channel tap goes through playAndNavigate, which starts playback in the shared
 * PlayerViewModel, loads that channel's category in HomeViewModel and opens the mini player. Flags
 * in this back stack entry's saved state can clear the search or the tab highlight. The binding is
 * only valid between onCreateView and onDestroyView.
 */
package com.IxtaNix.VivaPlay.ui.home

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.IxtaNix.VivaPlay.R
import com.IxtaNix.VivaPlay.data.local.SessionManager
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.databinding.FragmentNewHomeBinding
import com.IxtaNix.VivaPlay.ui.player.PlayerViewModel
import com.IxtaNix.VivaPlay.util.setupFocusAnimation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment() {

    /**
     * Holds the view binding; it is set in onCreateView and nulled in onDestroyView so the
     * fragment does not keep a destroyed view tree.
     */
    private var _binding: FragmentNewHomeBinding? = null
    /**
     * The !! throws NullPointerException if the view is touched before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    // ViewModel principal para búsqueda y pestañas
    private val newHomeViewModel: NewHomeViewModel by activityViewModels()

    // ViewModel compartido para lista de categorías y canales
    private val homeViewModel: HomeViewModel by activityViewModels()

    /**
     * Activity-scoped, so the mini player destination reads the same playback state that
     * playAndNavigate starts here.
     */
    private val playerViewModel: PlayerViewModel by activityViewModels()

    /**
     * Supplies the username and password; playAndNavigate does nothing unless both are non-null.
     */
    @Inject
    lateinit var sessionManager: SessionManager

    private lateinit var historyAdapter: HistoryAdapter
    private lateinit var favoritesAdapter: FavoritesAdapter
    /**
     * Uses the HistoryAdapter type again, but in a grid layout for search results.
     */
    private lateinit var searchAdapter: HistoryAdapter
    private lateinit var categoryAdapter: CategoryAdapter
    /**
     * One-shot flag. The next non-search render clears the tab highlight instead of restoring the
     * selected category, then resets the flag.
     */
    private var clearCategorySelectionOnNextRender = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentNewHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapters must exist before observeViewModel starts collecting, because the collector
        // calls submitList on these lateinit fields.
        setupRecyclerViews()
        setupClickListeners()
        setupSearch()
        observeViewModel()
        setupBackPressedHandler()

        // Another destination sets this key to ask the home screen to reset its search UI on
        // return.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Boolean>("clear_home_search_ui")
            ?.observe(viewLifecycleOwner) { shouldClear ->
                if (shouldClear == true) {
                    binding.searchInput.setText("")
                    newHomeViewModel.clearSearch()
                    binding.rvSearchResults.visibility = View.GONE
                    binding.root.requestFocus()
                    hideKeyboard()
                    // The key is removed after use, because the LiveData would otherwise hand the
                    // stored true to a new observer when the view is recreated.
                    findNavController().currentBackStackEntry?.savedStateHandle?.remove<Boolean>("clear_home_search_ui")
                }
            }

        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Boolean>("clear_category_selection")
            ?.observe(viewLifecycleOwner) { shouldClear ->
                if (shouldClear == true) {
                    clearCategorySelectionOnNextRender = true
                    // The guard keeps this from throwing if the adapter has not yet been assigned.
                    // The flag above still clears the highlight on the next render.
                    if (::categoryAdapter.isInitialized) {
                        categoryAdapter.setSelectedCategory(null)
                    }
                    findNavController().currentBackStackEntry?.savedStateHandle?.remove<Boolean>("clear_category_selection")
                }
            }

        // Restaurar texto del buscador desde el estado guardado
        val savedQuery = newHomeViewModel.uiState.value.searchQuery
        // Setting the text fires the TextWatcher, so searchChannels runs again with the saved
        // query.
        if (savedQuery.isNotEmpty()) {
            binding.searchInput.setText(savedQuery)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen becomes visible, local data is refreshed and the next render drops
        // the tab highlight.
        newHomeViewModel.refreshLocalData()
        clearCategorySelectionOnNextRender = true
    }

    private fun setupRecyclerViews() {
        // Adapter de Categorías (pestañas horizontales)
        categoryAdapter = CategoryAdapter { category ->
            // Al hacer clic en categoría: carga canales y navega al mini reproductor
            homeViewModel.loadChannels(category.categoryId)
            // Stores a flag in this entry's saved state before navigating; its reader is the
            // destination, not this fragment.
            findNavController().currentBackStackEntry?.savedStateHandle?.set("enter_category_select_first", true)
            findNavController().navigate(R.id.action_homeFragment_to_miniPlayerFragment)
        }
        binding.rvCategories.apply {
            adapter = categoryAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }

        historyAdapter = HistoryAdapter { channel ->
            playAndNavigate(channel)
        }
        binding.rvHistory.apply {
            adapter = historyAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }

        favoritesAdapter = FavoritesAdapter { channel ->
            playAndNavigate(channel)
        }
        binding.rvFavorites.apply {
            adapter = favoritesAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }

        // Search taps pass the current result list as the player's channel list, instead of the
        // history-plus-favorites list.
        searchAdapter = HistoryAdapter { channel ->
            playAndNavigate(channel, channelListOverride = newHomeViewModel.uiState.value.searchResults)
        }
        binding.rvSearchResults.apply {
            adapter = searchAdapter
            // The column count comes from resources, so it can differ per device configuration.
            val columns = resources.getInteger(R.integer.search_grid_columns)
            layoutManager = GridLayoutManager(context, columns)
        }
    }

    private fun setupSearch() {
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every character change; a null sequence is sent as an empty query.
                newHomeViewModel.searchChannels(s?.toString() ?: "")
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Enter or D-pad center on key down opens the keyboard and consumes the event. The
        // matching key-up and all other keys return false and keep default handling.
        binding.searchInput.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                showKeyboard()
                true // Consumir el evento, ya lo manejamos nosotros
            } else {
                false
            }
        }

        binding.searchInput.setOnClickListener {
            showKeyboard()
        }

        binding.searchInput.setupFocusAnimation()
    }

    private fun setupClickListeners() {
        binding.profileButton.setOnClickListener {
            findNavController().navigate(R.id.action_homeFragment_to_profileFragment)
        }
        binding.profileButton.setupFocusAnimation()

        binding.searchContainer.setupFocusAnimation()
        // Clicking or pressing Enter on the container moves focus to the search input and opens
        // the keyboard.
        binding.searchContainer.setOnClickListener {
            showKeyboard()
        }

        binding.searchContainer.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                showKeyboard()
                true
            } else {
                false
            }
        }

        // The card and the resume button do the same thing, and both do nothing while latestPlayed
        // is null.
        binding.latestPlayedCard.setOnClickListener {
            newHomeViewModel.uiState.value.latestPlayed?.let { channel ->
                playAndNavigate(channel)
            }
        }
        binding.latestPlayedCard.setupFocusAnimation()

        binding.btnResume.setOnClickListener {
            newHomeViewModel.uiState.value.latestPlayed?.let { channel ->
                playAndNavigate(channel)
            }
        }
        binding.btnResume.setupFocusAnimation()

        // Card vacío
        binding.emptyHeroCard.setupFocusAnimation()
    }

    /**
     * Inicia reproducción y navega al mini-reproductor.
     */
    private fun playAndNavigate(
        channel: LiveStream,
        channelListOverride: List<LiveStream>? = null
    ) {
        // If either credential is missing, the tap is ignored with no playback and no navigation.
        val user = sessionManager.getUsername()
        val pass = sessionManager.getPassword()

        if (user != null && pass != null) {
            // Without an override, the list is history followed by favorites, with duplicates
            // removed by streamId and the first occurrence kept. Example: history [A, B] and
            // favorites [B, C] give [A, B, C].
            val baseList = channelListOverride
                ?: (newHomeViewModel.uiState.value.history + newHomeViewModel.uiState.value.favorites)
                    .distinctBy { it.streamId }

            // 1. Iniciar reproducción en el PlayerViewModel
            playerViewModel.setFullscreen(true)
            // The keyboard is hidden before leaving the screen.
            hideKeyboard()
            // An empty list is replaced by a list holding only the tapped channel, so the player
            // always gets at least one entry.
            playerViewModel.play(channel, baseList.ifEmpty { listOf(channel) }, user, pass)

            // 2. Cargar canales de la categoría en HomeViewModel
            homeViewModel.loadChannels(channel.categoryId)

            // 3. Navegar al mini reproductor
            findNavController().navigate(R.id.action_homeFragment_to_miniPlayerFragment)
        }
    }

    private fun observeViewModel() {
        // repeatOnLifecycle(STARTED) cancels collection on stop and restarts it on start, so the
        // screen re-renders from the latest state after returning.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                newHomeViewModel.uiState.collect { state ->
                    // 🔹 Overlay de sincronización progresiva
                    binding.syncOverlay.isVisible = state.isSynchronizing
                    if (state.isSynchronizing) {
                        binding.syncProgressBar.progress = state.syncProgress
                        binding.syncStatusText.text = state.syncStatus
                    }

                    // In search mode only the grid and the tab highlight are updated. History,
                    // favorites and hero keep their last rendered content.
                    if (state.isSearching) {
                        // Vista de búsqueda: mostrar resultados
                        binding.rvSearchResults.visibility = View.VISIBLE
                        searchAdapter.submitList(state.searchResults)
                        // While searching, the tabs highlight the all-channels category constant
                        // from NewHomeViewModel.
                        categoryAdapter.setSelectedCategory(NewHomeViewModel.ALL_CHANNELS_CAT)
                    } else {
                        binding.rvSearchResults.visibility = View.GONE
                        categoryAdapter.submitList(state.categories)
                        // The selected category is read only when HomeViewModel is in the Success
                        // state; any other state gives null.
                        val currentCatId = (homeViewModel.homeUiState.value as? HomeUiState.Success)?.selectedCategory?.categoryId
                        // The flag wins once over the stored selection, then is cleared so later
                        // renders restore currentCatId.
                        if (clearCategorySelectionOnNextRender) {
                            categoryAdapter.setSelectedCategory(null)
                            clearCategorySelectionOnNextRender = false
                        } else {
                            categoryAdapter.setSelectedCategory(currentCatId)
                        }

                        // 🔹 Historial: carrusel / vacío
                        val hasHistory = state.history.isNotEmpty()
                        // Visibility is switched in the commit callback, after the adapter has
                        // applied the new list.
                        historyAdapter.submitList(state.history) {
                            binding.rvHistory.isVisible = hasHistory
                            binding.emptyHistoryCard.isVisible = !hasHistory
                        }

                        // 🔹 Favoritos: carrusel / vacío
                        val hasFavorites = state.favorites.isNotEmpty()
                        favoritesAdapter.submitList(state.favorites) {
                            binding.rvFavorites.isVisible = hasFavorites
                            binding.emptyFavoritesCard.isVisible = !hasFavorites
                        }

                        // 🔹 Hero / último canal
                        state.latestPlayed?.let { latest ->
                            binding.latestPlayedCard.visibility = View.VISIBLE
                            binding.emptyHeroCard.visibility = View.GONE
                            binding.latestProgramTitle.text = latest.name
                            binding.latestProgramDesc.text = "Continuar viendo"

                            // 🔹 Logo del canal
                            if (!latest.streamIcon.isNullOrBlank()) {
                                binding.latestChannelIcon.isVisible = true
                                Glide.with(this@HomeFragment)
                                    .load(latest.streamIcon)
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.ic_tv)
                                    .error(R.drawable.ic_tv)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(binding.latestChannelIcon)
                            } else {
                                binding.latestChannelIcon.isVisible = true
                                binding.latestChannelIcon.setImageResource(R.drawable.ic_tv)
                            }

                            // 🔹 Backdrop
                            Glide.with(this@HomeFragment)
                                .load(latest.streamIcon)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.login_background_gradient)
                                .error(R.drawable.login_background_gradient)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(binding.latestBackdrop)
                        } ?: run {
                            // With no last-played channel, the empty hero card replaces the hero.
                            binding.latestPlayedCard.visibility = View.GONE
                            binding.emptyHeroCard.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    private fun setupBackPressedHandler() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While searching, Back clears the query and hides the keyboard instead of leaving
                // the screen.
                if (newHomeViewModel.uiState.value.isSearching) {
                    // Si estamos buscando, volver a la vista principal
                    binding.searchInput.setText("")
                    newHomeViewModel.clearSearch()
                    hideKeyboard()
                } else {
                    // Si no estamos buscando, retroceso normal
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }

    private fun hideKeyboard() {
        // The keyboard is hidden through the search input's window token.
        val imm = requireContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
    }

    private fun showKeyboard() {
        // Focus is requested first, because showSoftInput acts on the view that has input focus.
        binding.searchInput.requestFocus()
        val imm = requireContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.searchInput, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding reference so the destroyed view can be released while the fragment
        // lives on.
        _binding = null
    }
}
