/*
 * Shows the login screen and forwards the entered username, password and optional server URL to
 * LoginViewModel. It renders the view model's login state: a progress indicator while loading,
 * navigation to home on success, and field errors, snackbars or an offline banner on failure. A
 * separate collector shows or hides the offline banner as network availability changes. On a
 * configuration change it saves field text and focus, then detaches and re-attaches itself so the
 * layout is inflated again. onViewCreated reapplies the saved values.
 */
package com.IxtaNix.VivaPlay.ui.auth

import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.IxtaNix.VivaPlay.R
import com.IxtaNix.VivaPlay.data.local.SessionManager
import com.IxtaNix.VivaPlay.databinding.FragmentLoginBinding
import com.IxtaNix.VivaPlay.util.NetworkConnectionManager
import com.IxtaNix.VivaPlay.util.PlaybackTelemetry
import com.IxtaNix.VivaPlay.util.setupFocusAnimation
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment() {

    private var _binding: FragmentLoginBinding? = null
    /**
     * Non-null accessor valid only between onCreateView and onDestroyView. Touching it outside
     * that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the fragment rather than its view, so it outlives the detach/attach in
     * onConfigurationChanged. The pending fields below survive that cycle for the same reason.
     */
    private val viewModel: LoginViewModel by viewModels()

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var networkConnectionManager: NetworkConnectionManager

    @Inject
    lateinit var playbackTelemetry: PlaybackTelemetry
    private var offlineSnackbar: Snackbar? = null

    // Text-field values saved on configuration change and restored after the fragment is re-attached
    private var pendingUsernameOnConfigChange: String? = null
    private var pendingPasswordOnConfigChange: String? = null
    private var pendingServerUrlOnConfigChange: String? = null
    private var pendingFocusIdOnConfigChange: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restore text field values saved in onConfigurationChanged
        pendingUsernameOnConfigChange?.let {
            // Many binding views are nullable because view binding types a view as nullable when
            // some layout variant lacks it. setSelection puts the cursor after the restored text.
            binding.username?.setText(it)
            binding.username?.setSelection(it.length)
        }
        pendingPasswordOnConfigChange?.let {
            binding.password?.setText(it)
            binding.password?.setSelection(it.length)
        }
        pendingServerUrlOnConfigChange?.let {
            binding.serverUrl?.setText(it)
            binding.serverUrl?.setSelection(it.length)
        }
        pendingFocusIdOnConfigChange?.let { focusId ->
            binding.root.findViewById<View?>(focusId)?.requestFocus()
        }
        // Cleared once applied, so a later view recreation, such as returning from the back stack,
        // does not reapply old text.
        pendingUsernameOnConfigChange = null
        pendingPasswordOnConfigChange = null
        pendingServerUrlOnConfigChange = null
        pendingFocusIdOnConfigChange = null

        // Attached after the restore above, so restoring text does not clear errors. From here on,
        // any edit removes the field's error and the view model's error state.
        binding.serverUrl?.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.serverUrlLayout?.error = null
                viewModel.clearError()
            }
        })
        binding.username?.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.usernameLayout?.error = null
                viewModel.clearError()
            }
        })
        binding.password?.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.passwordLayout?.error = null
                viewModel.clearError()
            }
        })

        binding.loginButton.setOnClickListener {
            // Missing or empty credentials become empty strings, but serverUrl stays null when the
            // layout has no server field.
            val username = binding.username?.text?.toString().orEmpty()
            val password = binding.password?.text?.toString().orEmpty()
            val serverUrl = binding.serverUrl?.text?.toString()

            // Visible errors are cleared before each attempt, so only the new result's errors are
            // shown.
            binding.serverUrlLayout?.error = null
            binding.usernameLayout?.error = null
            binding.passwordLayout?.error = null
            offlineSnackbar?.dismiss()

            viewModel.login(username, password, serverUrl)
        }

        // Same request as the login button, but it leaves existing field errors and any snackbar
        // in place.
        binding.offlineRetryButton?.setOnClickListener {
            val username = binding.username?.text?.toString().orEmpty()
            val password = binding.password?.text?.toString().orEmpty()
            val serverUrl = binding.serverUrl?.text?.toString()
            viewModel.login(username, password, serverUrl)
        }

        // Apply focus animation to input fields and buttons
        binding.username?.setupFocusAnimation()
        binding.password?.setupFocusAnimation()
        binding.serverUrl?.setupFocusAnimation()
        binding.loginButton.setupFocusAnimation()
        binding.offlineRetryButton?.setupFocusAnimation()

        // Bound to the view lifecycle and restarted on each STARTED, so both collectors stop while
        // stopped and end before onDestroyView nulls the binding.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    networkConnectionManager.isNetworkAvailable.collect { isConnected ->
                        if (isConnected) {
                            binding.offlineBanner?.visibility = View.GONE
                        } else {
                            // Expects the banner's second child to be the message. If it is not a
                            // TextView, the text is left unchanged.
                            val message = binding.offlineBanner?.getChildAt(1)
                            (message as? TextView)?.setText(R.string.error_no_network)
                            binding.offlineBanner?.visibility = View.VISIBLE
                        }
                    }
                }

                launch {
                    viewModel.loginUiState.collect { state ->
                        val isLoading = state is LoginUiState.Loading
                        // Loading swaps the inputs for the progress indicator and disables the
                        // button. Every other state, including Error, restores them.
                        binding.loginLoadingProgress.isVisible = isLoading
                        binding.loginInputsContainer.isVisible = !isLoading
                        binding.loginButton.isEnabled = !isLoading

                        when (state) {
                            is LoginUiState.Success -> {
                                // Navigation runs each time a Success state is collected.
                                findNavController().navigate(R.id.action_loginFragment_to_homeFragment)
                            }
                            is LoginUiState.Error -> handleError(state.error)
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Nothing is saved when the view has already been destroyed.
        val binding = _binding ?: return
        pendingUsernameOnConfigChange = binding.username?.text?.toString()
        pendingPasswordOnConfigChange = binding.password?.text?.toString()
        pendingServerUrlOnConfigChange = binding.serverUrl?.text?.toString()
        // Only the focused view's id is kept. After recreation it is looked up again in the new
        // layout, and nothing gains focus if no view there has that id.
        pendingFocusIdOnConfigChange = binding.root.findFocus()?.id
        // Re-attach the fragment so the layout is inflated for the new configuration
        binding.root.post {
            // Skips the transaction when the fragment was removed before the posted block ran.
            if (!isAdded) return@post
            parentFragmentManager.beginTransaction()
                .detach(this)
                .attach(this)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Each LoginError case does one of three things: marks a field and focuses it, shows a long
     * snackbar, or reveals the offline banner. Field errors persist until the next edit or login
     * click.
     */
    private fun handleError(error: LoginError) {
        offlineSnackbar?.dismiss()
        when (error) {
            is LoginError.InvalidServerUrl -> {
                binding.serverUrlLayout?.error = getString(R.string.error_invalid_url)
                binding.serverUrl?.requestFocus()
            }
            is LoginError.EmptyUsername -> {
                binding.usernameLayout?.error = getString(R.string.error_empty_username)
                binding.username?.requestFocus()
            }
            is LoginError.EmptyPassword -> {
                binding.passwordLayout?.error = getString(R.string.error_empty_password)
                binding.password?.requestFocus()
            }
            is LoginError.InvalidCredentials -> {
                // A single-space error puts the username field into its error state without
                // showing a second message, so the credentials message appears only under the
                // password.
                binding.usernameLayout?.error = " "
                binding.passwordLayout?.error = getString(R.string.error_invalid_credentials)
                binding.password?.requestFocus()
            }
            is LoginError.ServerNotFound -> {
                binding.serverUrlLayout?.error = getString(R.string.error_server_not_found)
                binding.serverUrl?.requestFocus()
            }
            is LoginError.Timeout -> {
                Snackbar.make(binding.root, R.string.error_timeout, Snackbar.LENGTH_LONG).show()
            }
            is LoginError.ServiceUnavailable -> {
                Snackbar.make(binding.root, "Servidor no disponible (Error 500+)", Snackbar.LENGTH_LONG).show()
            }
            is LoginError.NoNetwork -> {
                // Same banner update as the network collector, so a NoNetwork result shows the
                // banner even if the availability flow has not reported a loss.
                val message = binding.offlineBanner?.getChildAt(1)
                (message as? TextView)?.setText(R.string.error_no_network)
                binding.offlineBanner?.visibility = View.VISIBLE
            }
            is LoginError.Unknown -> {
                Snackbar.make(
                    binding.root,
                    getString(R.string.error_unknown, error.message),
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        offlineSnackbar?.dismiss()
        // Releases the view references. The fragment instance can outlive its view, for example
        // during the re-attach or on the back stack.
        _binding = null
    }
}
