/*
 * Hosts the radio-style audio player screen for an issue: it builds the player controls, feeds
 * button and seek-bar input to the view model and renders the view model's flows. initViews reads
 * the "issue_cid" and "issue_date" arguments, optionally resolves the issue, attaches a page
 * preview, wires every control and then starts the collectors and observers. User input goes
 * through handleRadioAction to the media transport controls or the radio player. Lifecycle-level
 * events (launch, issue lookup, TTS installed, refresh, resume) go through dispatchViewAction.
 * onActivityResult chains the TTS install and check activities by request code, and onDestroy
 * tears down the media connection.
 */
package app.player

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import actions.FragmentRunnable
import app.bundles.hide
import app.bundles.show
import app.cache.EventBus
import app.core.OrderHelper
import app.di.AppComponentProvider as AppComponentImpl
import app.di.AppComponentProvider
import app.di.ServiceLocator
import app.events.DataProviderEvent
import app.pdfcache.PdfDocumentController
import app.ui4.installInsetsListener
import app.webviewer.BaseBindingFragment
import com.evsanor.dravino.android.core.analytics.customprofiles.ConsumerAdapter
import callbacks.DialogAction
import ch.laregione.app.R
import com.applovin.impl.DialogActionListener
import com.applovin.impl.mediation.debugger.ui.testmode.c_2
import com.applovin.impl.u8_2
import com.evsanor.dravino.android.core.analytics.customprofiles.ProfileResultHandler
import com.evsanor.dravino.android.radio.databinding.FragmentRadioBinding
import com.evsanor.dravino.android.radio.ui.widget.HomeFeedRadioPagePreview
import com.evsanor.dravino.android.radio.ui.widget.RadioPagePreview
import dialogs.RunnableClickListener
import ep.odyssey.PdfDocument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import logging.Logger
import observers.ArgumentsObserver
import tracking.RadioTracker
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

@Suppress("UNCHECKED_CAST")
class RadioFragment : BaseBindingFragment<FragmentRadioBinding>() {

    /**
     * Assigned in onAttach; the viewModels delegate reads it lazily, so touching viewModel before
     * onAttach throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Only read here in onDestroy, where its disposables and callback are released.
     */
    var playbackController: OrderHelper? = null
    var pagePreview: RadioPagePreview? = null
    var articlePreviewImage: ImageView? = null

    /**
     * Created on first access through the injected factory and scoped to this fragment.
     */
    val viewModel: RadioViewModel by viewModels { viewModelProvider }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRadioBinding
        get() = { inflater, parent, attach -> FragmentRadioBinding.inflate(inflater, parent, attach) }

    override fun initViews(binding: FragmentRadioBinding) {
        // Both arguments are needed to look up an issue; without "issue_cid" the home-feed preview
        // variant is used instead.
        val inset = args.getString("issue_cid")
        val key = args.getString("issue_date")

        val mainRoot = binding.root
        mainRoot.installInsetsListener()

        if (inset != null && key != null) {
            // Dispatched before RadioEvent.Launch at the end of this method, so the issue and any
            // PDF controller are on the view model before playback observers start.
            dispatchViewAction(RadioEvent.KeyValueEvent(`inset`, key))
        }

        activity?.let { activity ->
            pagePreview = (
                    if (inset == null) HomeFeedRadioPagePreview(activity)
                    else RadioPagePreview(activity)
                            ).apply {
                // -1 is MATCH_PARENT in both directions; adding at index 0 puts the preview
                // beneath the switcher's siblings in drawing order.
                layoutParams = RelativeLayout.LayoutParams(-1, -1)
                (binding.articlePreviewSwitcher.parent as? ViewGroup)?.let { parent ->
                    parent.addView(this, 0)
                }
            }
        }

        articlePreviewImage = mainRoot.findViewById(R.id.article_preview_image)
        binding.radioToolbar.show()
        binding.playbackControlStatus.hide()
        // The seek bar and the remaining buttons each get a listener holding this fragment, so
        // their clicks come back into handleRadioAction or dispatchViewAction.
        this.binding.radioToolbarToc.setOnClickListener(c_2(this, 2))
        this.binding.radioToolbarClose.setOnClickListener(BackClickListener(this))
        this.binding.playbackControlPlay.setOnClickListener(StopClickListener(this))
        this.binding.playbackControlNext.setOnClickListener(NextClickListener(this))
        this.binding.playbackControlPrev.setOnClickListener(RewindClickListener(this))
        this.binding.playbackControlSkip15.setOnClickListener(PlayClickListener(this))
        this.binding.playbackControlRewind15.setOnClickListener(ShuffleClickListener(this))
        this.binding.playbackControlSpeed.setOnClickListener(ReloadClickListener(this))
        this.binding.radioPlaybackProgress.setOnSeekBarChangeListener(SeekBarListener(this))
        // Installed on the root so touches do not fall through to views behind this fragment.
        this.binding.root.setOnTouchListener(TouchBlocker())

        val stateOwner = viewLifecycleOwner
        // Each collector runs only while the view is resumed and restarts on the next resume, so
        // no UI work happens while the fragment is in the background.
        stateOwner.lifecycleScope.launch {
            // The unchecked casts rely on the view model's flows actually emitting these types; a
            // mismatch only fails when an element is used.
            ViewModelCollector(stateOwner, viewModel.stateFlow as Flow<PlayerEvent>, this@RadioFragment).collect()
        }
        val commandOwner = viewLifecycleOwner
        commandOwner.lifecycleScope.launch {
            collectInitState(commandOwner, viewModel.commandFlow as Flow<Pair<Number, Number>>)
        }
        val eventOwner = viewLifecycleOwner
        eventOwner.lifecycleScope.launch {
            collectViewState(eventOwner, viewModel.eventFlow as Flow<RadioViewState>)
        }

        // Both LiveData values come from lazies, so they are created on first use here and
        // observed for the view's lifetime only.
        viewModel.mediaSessionLazy.value.observe(viewLifecycleOwner, ProfileResultHandler(this, 1))
        viewModel.playerLazy.value.observe(viewLifecycleOwner, PlaybackObserver(this, 0))
        // Sent last so every control and collector exists before the media connection starts
        // delivering state.
        dispatchViewAction(RadioEvent.Launch(this, args))
    }

    /**
     * Playback is toggled through PlayPause before the install screen opens; the caller's
     * requestCode comes back in onActivityResult.
     */
    fun installTtsData(requestCode: Int) {
        val intent = Intent()
        intent.action = "android.speech.tts.engine.INSTALL_TTS_DATA"
        try {
            handleRadioAction(PlayerAction.PlayPause)
            startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            Logger.tag("RadioFragment")
            Logger.logError(e)
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle(R.string.error_dialog_title)
            builder.setMessage(R.string.error_tts_not_supported)
            builder.setCancelable(false)
            builder.setNegativeButton(getString(R.string.btn_cancel), TtsErrorClickListener(this, 0))
            builder.show()
        }
    }

    /**
     * Every action is logged by class name first; transport calls are null-safe, so an action is
     * silently dropped while no media controller is connected.
     */
    fun handleRadioAction(action: PlayerAction) {
        val model = viewModel
        Logger.tag("RadioRadioAction")
        Logger.log(action.javaClass.simpleName)
        when {
            action == PlayerAction.SkipToNext -> {
                if (RadioTracker.getInstance() != null) {
                    throw NullPointerException()
                }
                model.transportControls()?.skipToNext()
                // Skipping while paused also starts playback, so a skip always ends up playing.
                if (!model.isPlaying) {
                    model.transportControls()?.play()
                }
            }
            action == PlayerAction.PlayPause -> {
                model.transportControls()?.let { controls ->
                    if (model.isPlaying) controls.pause() else controls.play()
                }
            }
            action == PlayerAction.Pause -> model.transportControls()?.pause()
            action == PlayerAction.SeekForward -> model.transportControls()?.fastForward()
            action == PlayerAction.NextItem -> model.radioPlayer?.next()
            action == PlayerAction.SeekBackward -> model.transportControls()?.rewind()
            action == PlayerAction.PreviousItem -> model.radioPlayer?.previous()
            action == PlayerAction.SkipToPrevious -> {
                if (RadioTracker.getInstance() != null) {
                    throw NullPointerException()
                }
                model.transportControls()?.skipToPrevious()
                if (!model.isPlaying) {
                    model.transportControls()?.play()
                }
            }
            action == PlayerAction.ChangeSpeed -> {
                if (RadioTracker.getInstance() != null) {
                    throw NullPointerException()
                }
                // Steps the playback rate through 50, 100, 150 and 200 percent
                val prefs = ServiceLocator.getInstance().appPreferences().mainPrefs
                var rate = 100
                val current = prefs.getInt("playback_rate_v2", 100)
                // Trace of the cycle: stored 50 gives 100, 150 gives 200, 200 gives 50, and 100 or
                // any other stored value gives 150.
                if (current != 50) {
                    rate = 200
                    if (current != 150) {
                        rate = if (current != 200) 150 else 50
                    }
                }
                // The new rate is saved before it is posted and applied, so RadioEvent.Launch
                // shows the same value on the next screen start.
                ServiceLocator.getInstance().appPreferences().mainPrefs.edit()
                    .putInt("playback_rate_v2", rate).apply()
                model.postState(PlayerEvent.PlaybackRateChanged(rate))
                model.transportControls()?.setPlaybackSpeed(rate.toFloat())
            }
            action is PlayerAction.SelectItem -> model.radioPlayer?.select(action.index)
            // Seek and progress actions are handled the same way, as an absolute seek to the given
            // position converted to Long.
            action is PlayerAction.SeekAction -> model.transportControls()?.seekTo(action.position.toLong())
            action is PlayerAction.ProgressAction -> model.transportControls()?.seekTo(action.position.toLong())
        }
    }

    fun dispatchViewAction(event: RadioEvent) {
        val model = viewModel
        Logger.tag("RadioViewAction")
        Logger.log(event.javaClass.simpleName)
        val connection = model.mediaConnection
        // Each event type runs a separate branch; anything unmatched, including Resume while
        // already playing, does nothing.
        if (event is RadioEvent.Launch) {
            val owner = event.lifecycleOwner
            // The connection's playback state, duration and position are observed with the event's
            // lifecycle owner, so they stop with that owner.
            connection.playbackState.observe(owner, model::handlePlaybackStateChanged)
            connection.duration.observe(owner, model::handlePlaybackDurationChanged)
            connection.position.observe(owner, PositionObserver(model))
            model.serviceLazy.value.observe(owner, ArgumentsObserver(1, model, event.args))
            // Posts the saved rate, defaulting to 100, so the speed control shows it before any
            // change.
            val rate = ServiceLocator.getInstance().appPreferences().mainPrefs.getInt("playback_rate_v2", 100)
            model.postState(PlayerEvent.PlaybackRateChanged(rate))
            val source = EventBus.instance.listen(DataProviderEvent::class.java).g(r00.a_2.a())
            val unit = TimeUnit.MILLISECONDS
            val scheduler = n10.a_2.b
            w00.b_2.b(unit, "unit is null")
            w00.b_2.b(scheduler, "scheduler is null")
            // Math.max(0L, 500L) is 500, so each DataProviderEvent reaches the handler half a
            // second after it is posted.
            val delayed = source.delay(Math.max(0L, 500L), unit, scheduler)
            val subscription = delayed.subscribe(ConsumerAdapter(4, DataProviderHandler(model)))
            // Kept in the view model's disposables so the subscription can be released together
            // with its other subscriptions.
            model.disposables.c(subscription)
        } else if (event is RadioEvent.KeyValueEvent) {
            // The value must be yyyyMMdd, for example 20240131; any other text makes
            // SimpleDateFormat.parse throw ParseException.
            val date = SimpleDateFormat("yyyyMMdd", Locale.US).parse(event.value)
            val issue = ServiceLocator.getInstance().issueRepository().findByPrefixAndDate(event.key, date)
            // Assigned even when no issue matches, so a failed lookup leaves contentRepository
            // null and playerState unchanged.
            model.contentRepository = issue
            if (issue != null && PdfDocument.isPDFSupported() && issue.hasPdfFlag()) {
                model.playerState = PdfDocumentController(issue, true)
            }
        } else if (event is RadioEvent.TtsInstalled) {
            connection.sendCommand(Bundle(), event.commandName)
        } else if (event == RadioEvent.Refresh) {
            // Disconnecting the browser and stopping playback ends the session; onDestroy sends
            // this event.
            connection.browser.disconnect()
            connection.mediaController?.transportControls?.stop()
        } else if (event == RadioEvent.Resume && !model.isPlaying) {
            model.transportControls()?.let { controls ->
                if (model.isPlaying) controls.pause() else controls.play()
            }
        }
    }

    /**
     * The title argument is shown as the dialog's message with no title set, and message labels
     * the neutral button.
     */
    fun showConfirmDialog(
        title: String, positiveBtnText: String,
        message: String?, onConfirm: Runnable?,
        onCancel: Runnable?, onDismiss: DialogAction?
    ) {
        // Skipped while the host is finishing, because showing a dialog then cannot succeed.
        if (isFinishing) {
            return
        }
        val builder = AlertDialog.Builder(requireActivity()).setTitle(null as CharSequence?)
        builder.setMessage(title)
        builder.setCancelable(false)
        builder.setNegativeButton(getString(R.string.btn_cancel), RunnableClickListener(onCancel, 1))
        builder.setPositiveButton(positiveBtnText, DialogActionListener(onConfirm, 1))
        builder.setNeutralButton(message, NeutralClickListener(onDismiss, 0))
        builder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request codes form a chain: 10001 starts the TTS data check under 10002, and 10000
        // or a passing check both send TtsInstalled.
        when (requestCode) {
            10000 -> dispatchViewAction(RadioEvent.TtsInstalled())
            10001 -> try {
                startActivityForResult(Intent("android.speech.tts.engine.CHECK_TTS_DATA"), 10002)
            } catch (e: Throwable) {
                Logger.logError(e)
            }
            // 1 is the TTS engine's pass result for the data check; any other result offers to
            // install the data.
            10002 -> if (resultCode == 1) {
                dispatchViewAction(RadioEvent.TtsInstalled())
            } else {
                showConfirmDialog(
                    getString(R.string.tts_not_installed), getString(R.string.btn_ok),
                    null, u8_2(this, 6), FragmentRunnable(this, 5), null
                )
            }
        }
        // Called after the request-code handling, so the base class sees every result too.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must happen before viewModel is first read, which initViews does, so the factory exists
        // when the view model is created.
        viewModelProvider = (AppComponentProvider.component as AppComponentImpl).viewModelFactoryProvider.get()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The playback controller's pending requests are always disposed, and its callback is then
        // cleared so it cannot be called again.
        playbackController?.run {
            disposables.dispose()
            if (dismissCallback != null) {
                dismissCallback = null
            }
        }
        // Sent after the controller cleanup so the media browser is disconnected and playback
        // stopped whenever the fragment is destroyed.
        dispatchViewAction(RadioEvent.Refresh)
    }

    companion object {
        @JvmStatic
        fun formatTime(seconds: Int): String {
            // Example: 125 seconds gives min 2 and sec 5, and a seconds value under 10 is
            // zero-padded, so the result is "2:05".
            val min = seconds / 60
            val sec = seconds % 60
            return "${if (sec < 10) "$min:0" else "$min:"}$sec"
        }
    }
}
