/*
 * Extends the publication list item with selection highlighting and a listen button. bind
 * subscribes to the model's selection stream, which tints the thumbnail and can swap its frame
 * background. It also subscribes to the item stream, which redraws the ribbon and the listen
 * button. reset disposes the disposables container before the view is reused.
 */
package com.evsanor.dravino.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import app.DraviNoApp
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.view.PublicationListItemView
import app.core.Newspaper
import app.callbacks.ItemClickListener
import app.callbacks.LongClickListener
import app.downloadstate.LibraryItemThumbnail
import app.downloadstate.NewspaperPreview
import app.navigation.RouterHost
import app.downloadstate.NewspaperPreview as RibbonModel
import s00.a_2 as CompositeDisposable
import app.layout.MultiHandler
import util.ViewUtils

class MyLibraryListItemView(context: Context, attrs: AttributeSet?) :
    PublicationListItemView(context, attrs) {

    private val disposables = CompositeDisposable()
    /**
     * Chooses between the frame style and the colored-overlay style, and is read on every
     * selection emission.
     */
    private var usingSelectionFrame = false

    override fun bind(model: NewspaperPreview) {
        super.bind(model)
        // A model that is not a LibraryItemThumbnail makes this cast throw. After it, model is
        // smart-cast for the long click and selectedUpdates.
        model as LibraryItemThumbnail
        setOnLongClickListener(LongClickListener(model))
        val selectedUpdates = model.selectedUpdates.j(r00.a_2.a())
        val selectedObserver = y00.k_2<Boolean>(
            {
                val showSelectedState: Boolean = it
                val thumbnail = findViewById<ImageView>(R.id.thumbnail)
                val thumbnailFrame = findViewById<View>(R.id.thumbnail_frame)
                // In frame style, a selected item gets the selected background and a multiply
                // filter built from grey_3, and an unselected item clears both.
                if (usingSelectionFrame) {
                    if (showSelectedState) {
                        thumbnailFrame.background =
                            context.getDrawable(R.drawable.downloaded_publication_bg_selected)
                        thumbnail.setColorFilter(
                            l3.d_2.b(
                                context.getColor(R.color.grey_3)
                            ),
                            PorterDuff.Mode.MULTIPLY
                        )
                    } else {
                        thumbnailFrame.background = null
                        thumbnail.clearColorFilter()
                    }
                } else {
                    // Select with colored overlay if needed
                    if (showSelectedState) {
                        thumbnail.setColorFilter(
                            l3.d_2.b(context.getColor(R.color.dravino_main_green)),
                            PorterDuff.Mode.MULTIPLY
                        )
                    } else {
                        thumbnail.clearColorFilter()
                    }
                }
            },
            w00.a_2.e,
            w00.a_2.c
        )
        selectedUpdates.c(selectedObserver)
        androidx.work.l_2.h(disposables, selectedObserver)

        val itemUpdates = model.itemUpdates.j(r00.a_2.a())
        model as RibbonModel
        val itemObserver = y00.k_2<Any>(
            {
                // Every item update redraws the ribbon and reconfigures the listen button from the
                // current newspaper.
                bindRibbon(model)
                setupListenButton(findViewById(R.id.item_listen), model.newspaper)
            },
            w00.a_2.e,
            w00.a_2.c
        )
        itemUpdates.c(itemObserver)
        disposables.c(itemObserver)

        val listenButton = findViewById<ImageButton>(R.id.item_listen)
        // Configures the button once at bind time, so it is set before any item update arrives.
        setupListenButton(listenButton, model.newspaper)
    }

    /**
     * Disposing after super.reset stops the old model's item updates from redrawing this reused
     * view.
     */
    override fun reset() {
        super.reset()
        disposables.d()
    }

    fun setupListenButton(listenButton: ImageButton, newspaper: Newspaper) {
        // Without a RouterHost context, the button is left untouched.
        val host = context as? RouterHost ?: return
        val serviceName = newspaper.serviceName
        // A non-empty serviceName is looked up in the service manager, and a null or empty one
        // falls back to the current service.
        val service = if (!serviceName.isNullOrEmpty()) {
            DraviNoApp.getInstance().serviceManager.getService(serviceName)
        } else {
            MultiHandler.getCurrentService()
        }
        // The button is enabled only when a service resolved, is not disabled, and the newspaper
        // supports radio. A disabled service therefore leaves a visible button tinted
        // colorControlNormal.
        val isListenEnabled = service != null && !service.isDisabled && newspaper.isRadioSupported
        listenButton.isEnabled = isListenEnabled
        listenButton.setColorFilter(
            context.getColor(
                if (isListenEnabled) R.color.colorOnSecondary else R.color.colorControlNormal
            )
        )
        // The listener is set even when the button is disabled, and a disabled view does not
        // perform clicks.
        listenButton.setOnClickListener(ItemClickListener(host, newspaper, serviceName, 0))
        listenButton.visibility = View.VISIBLE
    }

    fun setUsingSelectionFrame(usingSelectionFrame: Boolean) {
        this.usingSelectionFrame = usingSelectionFrame
        // Padding is 2dp on all four sides while the frame style is on, and 0 otherwise. Later
        // selection emissions use the new flag.
        val padding = if (usingSelectionFrame) ViewUtils.dpToPx(2) else 0
        findViewById<View>(R.id.thumbnail_frame).setPadding(padding, padding, padding, padding)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
