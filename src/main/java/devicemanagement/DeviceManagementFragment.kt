/*
 * Dialog fragment that lists the account's devices and lets the user deauthorize any device except
 * the current one. Actions go through dispatchAction to the view model, which runs them in its own
 * scope. While the view is resumed, the view model's state flow drives the status view and its
 * device flow drives the adapter. The view model factory must be set in onCreateView before
 * viewModel is first used, because the viewModels delegate reads it lazily.
 */
package devicemanagement

import account2.UiAccountDevice
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.AppComponentHolder
import app.webviewer.BaseDialogBindingFragment
import ch.laregione.app.R
import com.applovin.impl.bb_2
import com.evsanor.dravino.android.devicemanagement.model.AccountDevice
import compat.BundleExtensions
import app.binding.FragmentDeviceManagementBinding
import app.ComponentImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import listeners.DeviceManagementCloseClickListener
import logging.Logger

class DeviceManagementFragment : BaseDialogBindingFragment<FragmentDeviceManagementBinding>() {

    /**
     * Set only when the app component exists; otherwise the first access to viewModel throws,
     * because this lateinit field is still unset.
     */
    private lateinit var viewModelProvider: ViewModelProvider.Factory
    private val viewModel: DeviceManagementViewModel by viewModels { viewModelProvider }
    private val adapter = DeviceAdapter()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentDeviceManagementBinding
        get() = FragmentDeviceManagementBinding::inflate

    override fun initViews(binding: FragmentDeviceManagementBinding) {
        // Missing arguments or a missing flag both mean the toolbar is shown.
        val hideToolbar = arguments?.getBoolean("hideToolbar", false) ?: false
        with(this.binding.toolbar){
            isVisible = hideToolbar.not()

            if(hideToolbar.not()){
                setNavigationOnClickListener(bb_2(this@DeviceManagementFragment, 11))
            }

        }
        // A row's deauthorize button opens the confirmation dialog for that row's device.
        this.binding.recyclerView.adapter = adapter.also { it.onDeviceClick = ::showDeauthorizeConfirmationDialog }
        binding.dataStatusView.button.setOnClickListener(RetryClickListener(this))

        with(viewModel){
            // Status updates are collected only while the view is resumed
            val eventsOwner = viewLifecycleOwner
            eventsOwner.lifecycleScope.launch {
                eventsOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    eventsFlow.collectLatest { event ->
                        when (event) {
                            DeviceManagementState.LoadingState ->
                                this@DeviceManagementFragment.binding.dataStatusView.showProgress(null)
                            DeviceManagementState.IdleState ->
                                this@DeviceManagementFragment.binding.dataStatusView.hideAll()
                            is DeviceManagementState.ErrorState ->
                                this@DeviceManagementFragment.binding.dataStatusView.showTextAndButton(
                                    this@DeviceManagementFragment.context?.getString(R.string.error_contacting_server) ?: "",
                                    event.canTryAgain
                                )
                        }
                        // Every state update also hides the progress dialog that was shown when a
                        // deauthorization was confirmed.
                        hideProgressDialog()
                    }
                }
            }

            val devicesOwner = viewLifecycleOwner
            devicesOwner.lifecycleScope.launch {
                devicesOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    devicesFlow.collectLatest { devices ->
                        adapter.submitList(devices)
                    }
                }
            }
        }

        // The first load is dispatched after both collectors are launched, and they start
        // collecting once the view is resumed.
        loadDevices()
    }

    /** The retry button of the data status view: the device list is loaded again. */
    fun retry() {
        loadDevices()
    }

    private fun loadDevices() {
        // From API 33 the list is read through the compat helper, and older versions use the
        // deprecated getter with the key devices. With no arguments the result is null, and that
        // null is still dispatched.
        val devices = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.let { BundleExtensions.parcelableArrayList(it) }
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelableArrayList<AccountDevice>("devices")
        }
        dispatchAction(DeviceAction.DevicesLoaded(devices))
    }

    /**
     * Logs the action, then starts the matching view model call on the IO dispatcher in the view
     * model's scope, so the work is not tied to this view's lifecycle.
     */
    fun dispatchAction(action: DeviceAction) {
        with(viewModel) {
            Logger.log(action.toString())
            when (action) {
                is DeviceAction.DevicesLoaded -> viewModelScope.launch(Dispatchers.IO) { loadDeviceList(action.devices) }
                is DeviceAction.ActivateDevice -> viewModelScope.launch(Dispatchers.IO) {
                    deactivateDevice(action.activationNumber, action.clientNumber, action.bundle)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When no app component exists, the factory stays unset; see the viewModelProvider field.
        val component = AppComponentHolder.appComponent
        if (component != null) {
            viewModelProvider = (component as ComponentImpl).provideDeviceManagementFragmentFactory.get()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stretches the dialog window to fill the screen in both directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.findViewById<Toolbar?>(R.id.toolbar)?.apply {
            // When a toolbar is found, its navigation click is handled by the close listener.
            setNavigationOnClickListener(DeviceManagementCloseClickListener(this@DeviceManagementFragment, 14))
        }
    }

    private fun showDeauthorizeConfirmationDialog(device: UiAccountDevice){
        // Only OK dispatches the deauthorization, through DeauthorizeClickListener; Cancel has no
        // listener and only closes the dialog.
        AlertDialog.Builder(requireActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
            .setMessage(R.string.device_management_delete_device_confirmation)
            .setPositiveButton(R.string.OK, DeauthorizeClickListener(this, device))
            .setNegativeButton(R.string.Cancel, null)
            .create()
            .show()
    }

}
