/*
 * Builds a search field from the inflated publication_search_view layout, with a magnifier or back
 * icon, a close button and a loading indicator. Only the two-argument constructor reads the styled
 * attributes, inflates the layout and wires the listeners, delegating to the three-argument one
 * with style -1. Text changes first refresh the icons and background, then go to the single
 * SearchListener, then to each query listener. The keyboard search action goes only to the action
 * listeners. Focus and clear events reach onSearchCleared through the main-thread handler.
 */
package com.evsanor.dravino.android.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.article3.StyleableIds
import ch.laregione.app.R
import app.feed.FeedViewHolderFactory

class SearchView(context: Context, attrs: AttributeSet?, style: Int) : RelativeLayout(context, attrs, style) {

    // Own attrs
    private var activeBackground: Drawable? = null
    private var inactiveBackground: Drawable? = null
    private var iconColor: Int = 0
    private var backIconColor: Int = 0
    /**
     * The setter is renamed for the JVM so it doesn't clash with the explicit setShowBackIcon
     * function, which also refreshes the icons.
     */
    @set:JvmName("showBackIconValue")
    var showBackIcon = true

    // views
    lateinit var searchEditText: EditText
    lateinit var searchMagIcon: ImageView
    lateinit var searchClose: ImageView
    lateinit var progressIndicator: View


    private val handler = Handler(Looper.getMainLooper())

    var listener: SearchListener? = null

    @set:JvmName("forceShowBackIconValue")
    var forceShowBackIcon: Boolean = false

    /** Told the query on each text change (added with [addQueryListener]). */
    private val queryListeners = mutableListOf<(String) -> Unit>()

    /** Told the query when the keyboard's search action fires (added with [addActionListener]). */
    private val actionListeners = mutableListOf<(String) -> Unit>()

    /**
     * Reads attributes by index from StyleableIds.layoutAttrs and recycles the array in finally,
     * even if a read throws.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {
        var textColor = 0
        var textHintColor = 0
        context.theme.obtainStyledAttributes(attrs, StyleableIds.layoutAttrs, 0, 0).let { array ->
            try {
                // Index 5 seeds both backgrounds, and the bundled white background is the fallback
                // when it is absent.
                activeBackground = (if (array.hasValue(5)) {
                    array.getDrawable(5)
                } else null)
                        ?: resources.getDrawable(R.drawable.search_white_bg, null)
                inactiveBackground = activeBackground

                // An explicit color at index 16 wins; otherwise text is black when
                // isSdkAtLeastThree is true, else white.
                textColor = when {
                    array.hasValue(16) ->
                        array.getColor(16, 0)
                    FeedViewHolderFactory.isSdkAtLeastThree() ->
                        Color.BLACK
                    else -> Color.WHITE
                }

                // These run after the seeding above, so 4 and 3 override the inactive and active
                // backgrounds separately and 5 remains the default for whichever is missing.
                if (array.hasValue(4))
                    inactiveBackground = array.getDrawable(4)
                if (array.hasValue(3))
                    activeBackground = array.getDrawable(3)
                @Suppress("UNUSED_VARIABLE")
                val cancelDrawable = if (array.hasValue(6))
                    array.getDrawable(6) else null

                iconColor = array.getColor(11,
                        resources.getColor(R.color.search_hint_color))
                // The hint uses the icon color; the focused hint color is read but not applied
                textHintColor = iconColor
                array.getColor(10, resources.getColor(R.color.search_hint_color_focused))
                // The back icon color also tints the magnifier at start and the close button when
                // the boolean resource allows it.
                backIconColor = if (array.hasValue(12))
                    array.getColor(12, 0)
                else
                    context.getColor(R.color.local_store_search_back_icon_color)

                if (array.hasValue(7))
                    background = array.getDrawable(7)
            } finally {
                array.recycle()
            }
        }

        LayoutInflater.from(context).inflate(R.layout.publication_search_view, this)
        searchEditText = findViewById(R.id.et_search_view)
        searchClose = findViewById(R.id.searchClose)
        searchMagIcon = findViewById(R.id.search_mag_icon)
        progressIndicator = findViewById(R.id.loading_indicator)
        // The field starts inactive; updateIcons switches backgrounds once it gains focus or text.
        searchEditText.background = inactiveBackground
        searchMagIcon.setColorFilter(backIconColor, PorterDuff.Mode.SRC_ATOP)
        if (context.resources.getBoolean(R.bool.publications_search_tint_close_button)) {
            searchClose.setColorFilter(backIconColor, PorterDuff.Mode.SRC_ATOP)
        }
        searchEditText.setTextColor(textColor)
        searchEditText.setHintTextColor(textHintColor)

        searchEditText.hint = context.getString(R.string.search_local_store) + "..."

        // Tapping the magnifier focuses the field; setOnSearchIconClickListener replaces this
        // behaviour.
        searchMagIcon.setOnClickListener { requestSearchFocus() }

        searchEditText.onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
            updateIcons()
        }

        // setOnCloseClickListener replaces this handler, so resetFocus then no longer runs on
        // close taps.
        searchClose.setOnClickListener { resetFocus() }

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                updateIcons()
                listener?.onQueryChanged(charSequence.toString())
                queryListeners.forEach { it(charSequence.toString()) }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Only the search action is consumed and hides the keyboard; any other action returns
        // false and gets its default handling.
        searchEditText.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            return@OnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    actionListeners.forEach { it(searchEditText.text.toString()) }
                    hideKeyboard()
                    return@OnEditorActionListener true
                }
                else -> false
            }
        })

        // Enter key events are reported as handled, so searches arrive through the editor action
        // above.
        searchEditText.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_ENTER
        }
    }

    /**
     * Does nothing unless the field is focused; the cleared callback is posted, so it runs after
     * focus and keyboard changes settle.
     */
    fun resetFocus() {
        if (searchEditText.hasFocus()) {
            searchEditText.clearFocus()
            hideKeyboard()
            handler.post { listener?.onSearchCleared() }
        }
    }

    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchEditText.windowToken, 0)
    }

    fun setOnSearchIconClickListener(listener: (() -> Unit)?) {
        searchMagIcon.setOnClickListener { listener?.invoke() }
    }

    /**
     * Requesting focus also triggers onSearchCleared after a 300 ms delay, whether or not focus
     * was gained.
     */
    fun requestSearchFocus() {
        searchEditText.requestFocus()
        handler.postDelayed({
            listener?.onSearchCleared()
        }, 300)
    }

    fun setOnCloseClickListener(listener: (() -> Unit)?) {
        searchClose.setOnClickListener {
            listener?.invoke()
        }
    }

    fun updateIcons() {
        // Non-empty text counts as active even without focus; the elvis binds before the
        // comparison, so null text means length 0.
        val hasFocus = searchEditText.hasFocus() || searchEditText.text?.length ?: 0 > 0

        searchEditText.background = if (hasFocus) activeBackground else inactiveBackground

        // && binds tighter than ||, so forcing shows the back arrow even when the field is
        // inactive or showBackIcon is false.
        if (forceShowBackIcon || hasFocus && showBackIcon) {
            searchMagIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
            searchMagIcon.setColorFilter(backIconColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            searchMagIcon.setImageResource(R.drawable.ic_search)
            searchMagIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    fun setHint(hintId: Int) {
        searchEditText.setHint(hintId)
    }

    fun setInProgress(inProgress: Boolean) {
        progressIndicator.visibility = if (inProgress) View.VISIBLE else View.GONE
        // The close button shows only when not loading and the field has text; a loading call with
        // empty text hides both.
        searchClose.visibility = if (inProgress.not() && searchEditText.text.isNotEmpty())
            View.VISIBLE else View.GONE
    }

    fun setShowBackIcon(show: Boolean) {
        showBackIcon = show
        updateIcons()
    }

    fun setForceShowBackIcon(force: Boolean) {
        forceShowBackIcon = force
        updateIcons()
    }

    fun addQueryListener(listener: (String) -> Unit) {
        queryListeners.add(listener)
    }

    fun addActionListener(listener: (String) -> Unit) {
        actionListeners.add(listener)
    }

    /** Puts the field in its active state: focused, with the keyboard shown. */
    fun activate() {
        searchEditText.requestFocus()
        updateIcons()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun setLoading(loading: Boolean) {
        setInProgress(loading)
    }

    /** The screen's title shows as the field's hint while it is empty. */
    fun setSearchTitle(title: String?) {
        if (title != null) {
            searchEditText.hint = title
        }
    }

    fun setText(text: String?) {
        // Puts the cursor at the end of the new text; null text gives position 0.
        searchEditText.setText(text)
        searchEditText.setSelection(text?.length ?: 0)
    }

    interface SearchListener {
        fun onQueryChanged(query: String)
        fun onSearchCleared()
    }
}
