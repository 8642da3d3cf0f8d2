/*
 * Shows a download-state icon and a progress bar for one DownloadStateTracker and redraws them on
 * each state update the tracker emits. bind swaps the tracker and clears the old subscriptions.
 * observeState subscribes only while the view is attached, and detaching disposes the shared
 * disposables container. Each update sets the icon's size, image and tint from the download state,
 * the newspaper's type, and its lock and empty flags.
 */
package com.evsanor.dravino.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress
import app.download.Issue
import app.callbacks.ClickListener as StateClickListener
import app.downloadstate.DownloadStateTracker
import s00.a_2 as CompositeDisposable
import util.ViewUtils

class DownloadProgressView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    // Model
    var model: DownloadStateTracker? = null

    // Subscriptions
    val disposables = CompositeDisposable()

    // Views
    private val progressBar: ProgressBar
    /**
     * Its size, image and tint are all rewritten on every state update.
     */
    private val stateIcon: ImageView

    // Properties
    private var buttonColor = R.color.colorTextSecondary

    init {
        LayoutInflater.from(context).inflate(R.layout.download_progress, this)
        progressBar = findViewById(R.id.item_download_progress)
        stateIcon = findViewById(R.id.item_state)
    }

    /**
     * Rebinding drops the old tracker's subscriptions first. While the view is not attached,
     * observing waits for onAttachedToWindow.
     */
    fun bind(newModel: DownloadStateTracker) {
        // The observer reads the model field on each emission, so any update that arrives while it
        // is null draws nothing.
        model = null
        disposables.d()

        model = newModel
        stateIcon.setOnClickListener(StateClickListener(this, 0))
        if (isAttachedToWindow) {
            observeState()
        }
    }

    /**
     * Does nothing without a model. Each call adds another observer to disposables, which both
     * bind and detaching clear.
     */
    fun observeState() {
        model?.let {
            val stateUpdates = it.stateUpdates.j(r00.a_2.a())
            val observer = y00.k_2<DownloadStateTracker.StateUpdate>(
                { value ->
                    model?.let { model ->
                        val downloadState = value.state
                        val isDownloading =
                            downloadState == NewspaperDownloadProgress.DownloadState.Downloading
                        progressBar.visibility = if (isDownloading) View.VISIBLE else View.GONE
                        // baseSize is dpToPx(24). While downloading, the height is
                        // dpToPx(24)+dpToPx(16) and the width is dpToPx(16). Otherwise the height
                        // is dpToPx(24)+dpToPx(24) and the width is dpToPx(24).
                        val newHeight = if (isDownloading) downloadingSize else idleSize
                        stateIcon.layoutParams = stateIcon.layoutParams.apply {
                            width = newHeight - baseSize
                            height = newHeight
                        }
                        val newspaper = model.newspaper
                        // Book items take the isMyNewspaper branches below, and Issue is the only
                        // type whose lock flag is checked.
                        val isMyNewspaper = newspaper is Book
                        val isLocked = newspaper is Issue && newspaper.isLocked
                        val isEmpty = value.isEmpty
                        // Branch order matters. A locked issue shows the lock whatever its state,
                        // and an empty Book shows the cloud even when Ready or in Error. Progress
                        // is pushed to the bar only in the Downloading branch.
                        when {
                            isLocked -> stateIcon.setImageResource(R.drawable.ic_lock_filled_24dp)
                            isEmpty && isMyNewspaper -> stateIcon.setImageResource(R.drawable.ic_download_cloud)
                            downloadState == NewspaperDownloadProgress.DownloadState.Error -> stateIcon.setImageResource(
                                if (isMyNewspaper) R.drawable.ic_check_filled else R.drawable.ic_renew_error
                            )
                            downloadState == NewspaperDownloadProgress.DownloadState.Cloud -> stateIcon.setImageResource(R.drawable.ic_download_cloud)
                            downloadState == NewspaperDownloadProgress.DownloadState.Ready -> stateIcon.setImageResource(R.drawable.ic_check_filled)
                            isDownloading -> {
                                stateIcon.setImageResource(R.drawable.ic_stop_white_24dp)
                                progressBar.progress = model.progress
                            }
                            else -> stateIcon.setImageResource(R.drawable.ic_download)
                        }
                        // Ready items that are neither locked nor empty, and Book items in Error,
                        // get colorPrimary. Other Error items get colorError, and everything else
                        // uses buttonColor.
                        if ((downloadState == NewspaperDownloadProgress.DownloadState.Ready
                                    && !isLocked
                                    && !isEmpty)
                            || (isMyNewspaper
                                    && downloadState == NewspaperDownloadProgress.DownloadState.Error)
                        ) {
                            stateIcon.setColorFilter(
                                PorterDuffColorFilter(
                                    context.getColor(R.color.colorPrimary),
                                    PorterDuff.Mode.SRC_IN
                                )
                            )
                        } else if (downloadState == NewspaperDownloadProgress.DownloadState.Error) {
                            stateIcon.setColorFilter(
                                PorterDuffColorFilter(
                                    context.getColor(R.color.colorError),
                                    PorterDuff.Mode.SRC_IN
                                )
                            )
                        } else {
                            // buttonColor is a color resource id resolved through getColor, not a
                            // packed color value.
                            stateIcon.setColorFilter(
                                PorterDuffColorFilter(
                                    context.getColor(buttonColor),
                                    PorterDuff.Mode.SRC_IN
                                )
                            )
                        }
                    }
                },
                w00.a_2.e,
                w00.a_2.c
            )
            // Adding the observer to disposables lets bind and onDetachedFromWindow cancel it.
            stateUpdates.c(observer)
            disposables.c(observer)
        }
    }

    fun getButtonColor(): Int {
        return buttonColor
    }

    /**
     * Subscribes anew on each attach, pairing with the disposal on detach, so an attached view
     * observes only when a model is bound.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.d()
    }

    /**
     * Takes a color resource id. The new tint appears on the next state update, not immediately.
     */
    fun setButtonColor(buttonColor: Int) {
        this.buttonColor = buttonColor
    }

    /**
     * These pixel sizes are computed once, when the companion object initializes.
     */
    companion object {
        private val baseSize = ViewUtils.dpToPx(24)
        private val downloadingSize = baseSize + ViewUtils.dpToPx(16)
        private val idleSize = baseSize + ViewUtils.dpToPx(24)
    }
}
