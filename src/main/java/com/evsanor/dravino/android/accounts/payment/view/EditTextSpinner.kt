package com.evsanor.dravino.android.accounts.payment.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListAdapter
import android.widget.ListPopupWindow
import app.reading.layout.ClickActionListener
import ch.laregione.app.R
import payment.view.listeners.SpinnerDismissListener
import payment.view.listeners.SpinnerFocusListener
import payment.view.listeners.SpinnerItemClickListener
import payment.view.listeners.SpinnerLayoutChangeListener

/**
 * A form field that looks like a text field and picks its value from a drop-down list (card
 * type, expiry month and year, country): a tap opens the list under the field, and the picked
 * item's text is shown in the field.
 */
class EditTextSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The text field that shows the picked item; it takes no typing. */
    @JvmField
    val editText: EditText = EditText(context).apply {
        inputType = InputType.TYPE_NULL
        isCursorVisible = false
        isFocusable = true
    }

    @JvmField
    val listPopupWindow: ListPopupWindow = ListPopupWindow(context)

    /** The same list, under the name the popup's callers read. */
    @JvmField
    val popupWindow: ListPopupWindow = listPopupWindow

    /** Told when the field gains or loses focus, the list's opening and closing included. */
    @JvmField
    var focusChangeListener: OnFocusChangeListener? = null

    /** Told when an item of the list is picked. */
    @JvmField
    var itemClickListener: AdapterView.OnItemClickListener? = null

    private var adapter: ListAdapter? = null

    var selectedItemPosition: Int = -1
        private set

    /** The picked item, null while none is. */
    val selectedItem: Any?
        get() = adapter?.takeIf { selectedItemPosition in 0 until it.count }?.getItem(selectedItemPosition)

    init {
        val container = FrameLayout(context).apply { id = R.id.spinner_view }
        container.addView(editText, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(container, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        listPopupWindow.anchorView = this
        listPopupWindow.isModal = true
        listPopupWindow.setOnItemClickListener(SpinnerItemClickListener(this))
        listPopupWindow.setOnDismissListener(SpinnerDismissListener(this, editText))
        editText.onFocusChangeListener = SpinnerFocusListener(this)
        editText.setOnClickListener(ClickActionListener(1, this, editText))
        addOnLayoutChangeListener(SpinnerLayoutChangeListener(this, editText))
    }

    fun setAdapter(adapter: ListAdapter?) {
        this.adapter = adapter
        listPopupWindow.setAdapter(adapter)
    }

    /** Picks the item at [position] and shows its text in the field. */
    fun setSelection(position: Int) {
        selectedItemPosition = position
        editText.setText(selectedItem?.toString() ?: "")
    }
}
