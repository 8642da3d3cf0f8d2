/*
 * Builds a tab button from an inflated layout with an icon, a title and an optional badge, and
 * switches it between an active and an inactive look. The host calls configure to set the id,
 * title, icons and click action, then calls setActive whenever selection moves. While a button is
 * active, taps on it do not reach the click action. The active flag survives recreation through
 * SavedState, and on restore setActive reapplies the icon and tint.
 */
package com.evsanor.dravino.android.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ch.laregione.app.R
import app.feed.FeedViewHolderFactory as DisplayUtils
import app.navigation.NavigationBarHost.ButtonLabelProvider
import app.navigation.NavigationBarHost.ButtonName

open class NavigationBarButton : LinearLayout {

    private val rootView: View
    private val icon: ImageView
    private val title: TextView
    private val badge: View?

    private var activeImageRes: Int = 0
    private var inactiveImageRes: Int = 0
    private var active: Boolean = false
    private var mapper: ButtonLabelProvider? = null
    var buttonName: ButtonName? = null
        private set

    private var clickAction: View.OnClickListener? = null


    /**
     * Disabled buttons are drawn at half opacity, and enabling restores full opacity.
     */
    override fun setEnabled(enabled: Boolean) {
        alpha = if (enabled) 1.0f else 0.5f
        super.setEnabled(enabled)
    }

    /**
     * Inflates the given layout into this button, so a subclass can pass its own layout as long as
     * it keeps the ids looked up here. The button then takes over the inflated root's layout
     * params.
     */
    constructor(context: Context, attrs: AttributeSet?, layoutId: Int = R.layout.navigation_bar_button) :
            super(context, attrs) {
        LayoutInflater.from(context).inflate(layoutId, this, true)

        rootView = findViewById(R.id.root_view)
        icon = findViewById(R.id.icon)
        title = findViewById(R.id.title)
        badge = findViewById(R.id.badge)

        // The listener sits on the inner root view, not on this button, and it passes this button
        // as the clicked view.
        rootView.setOnClickListener {
            if (active) return@setOnClickListener
            clickAction?.onClick(this)
        }

        layoutParams = rootView.layoutParams
    }

    /**
     * A title of 0 leaves the inflated title text unchanged, and the inactive icon is shown first.
     * With steadyIcon, the button and its root view both get one new wrap-content params object,
     * aligned top and centred horizontally. Its bottom margin is 8dp when isNewerSdk is true and
     * 4dp otherwise, and a later change to that object reaches both views.
     */
    open fun configure(
        id: Int, name: ButtonName?, title: Int, iconId: Int, selectedIconId: Int,
        steadyIcon: Boolean, listener: View.OnClickListener?, mapper: ButtonLabelProvider
    ) {
        setId(id)
        setAction(listener)
        setTitle(title)
        buttonName = name
        this.mapper = mapper
        inactiveImageRes = iconId
        activeImageRes = selectedIconId
        icon.setImageResource(iconId)

        if (steadyIcon) {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.bottomMargin = DisplayUtils.dpToPx(if (DisplayUtils.isNewerSdk()) 8 else 4)
            layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL

            rootView.setLayoutParams(layoutParams)
            setLayoutParams(layoutParams)
        }
    }

    fun setAction(onClickAction: View.OnClickListener?) {
        clickAction = onClickAction
    }

    /**
     * Colours are read without a theme. The stored flag is written last and gates the click
     * listener, so after setActive(true) taps are ignored until setActive(false) is called.
     */
    fun setActive(active: Boolean) {
        val res = context.resources
        val theme = null
        val colorActive = res.getColor(R.color.navigation_bar_button_active, theme)
        val colorInactive = res.getColor(R.color.navigation_bar_button_inactive, theme)
        val iconRes = if (active) activeImageRes else inactiveImageRes
        icon.setImageResource(iconRes)
        icon.setColorFilter(if (active) colorActive else colorInactive)
        title.setTextColor(if (active) colorActive else colorInactive)
        this.active = active
    }

    /**
     * Stores both icon ids and shows the inactive one whatever the current state is, so call
     * setActive afterwards to show the active icon.
     */
    fun setImageResource(resourceId: Int, activeResourceId: Int) {
        inactiveImageRes = resourceId
        activeImageRes = activeResourceId
        icon.setImageResource(inactiveImageRes)
    }

    fun setTitle(title: Int) {
        if (title != 0) {
            this.title.setText(title)
        }
    }

    final override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val ss = SavedState(superState)
        ss.active = active
        return ss
    }

    /**
     * Expects the SavedState written by onSaveInstanceState. It calls setActive rather than only
     * copying the flag, so the icon and tints match the restored state.
     */
    final override fun onRestoreInstanceState(state: Parcelable) {
        val ss: SavedState = state as SavedState
        super.onRestoreInstanceState(ss.superState)
        setActive(ss.active)
    }

    class SavedState : View.BaseSavedState {
        var active: Boolean = false

        constructor(superState: Parcelable?) : super(superState)
        constructor(source: Parcel) : super(source)
        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader)

        /**
         * The flag is written as an int after the superclass fields. Both createFromParcel
         * variants read it back in that order and treat any nonzero value as true.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (active) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    val state = SavedState(source)
                    state.active = source.readInt() != 0
                    return state
                }

                override fun createFromParcel(source: Parcel, loader: ClassLoader): SavedState {
                    val state = SavedState(source, loader)
                    state.active = source.readInt() != 0
                    return state
                }

                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }
    }
}
