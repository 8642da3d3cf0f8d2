/*
 * Builds a settings row: init inflates layout_settings_item, checks for and binds the four
 * required child views, then applies the XML attributes for title, description and checkbox.
 * Clicks on the row go to itemClickListener. Checkbox changes reach checkBoxChangedListener
 * through this view's onCheckedChanged, but only while this view is registered on the checkbox.
 * Callers can change the texts, checked state and enabled state after construction.
 */
package com.evsanor.dravino.android.settings.ui.view

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import bindings.SettingsItemBinding
import ch.laregione.app.R
import helpers.ViewBinderHelper

class SettingsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CompoundButton.OnCheckedChangeListener {

    companion object {
        /**
         * getResourceId returns this value when an attribute is absent, and 0 is never a valid
         * resource ID.
         */
        private const val DEFAULT_INT = 0
    }
    private val binding: SettingsItemBinding
    var itemClickListener: (() -> Unit)? = null
        /**
         * The renamed setters keep the generated property setters from clashing with the explicit
         * setItemClickListener and setCheckBoxChangedListener methods, which have the same JVM
         * signatures.
         */
        @JvmName("assignItemClickListener") set
    var checkBoxChangedListener: ((Boolean) -> Unit)? = null
        @JvmName("assignCheckBoxChangedListener") set

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_settings_item, this)

        // A missing required child throws at construction and names the missing ID, so a layout
        // that does not match fails at once.
        val checkbox = ViewBinderHelper.findChildView(R.id.checkbox, this) as CheckBox?
        if (checkbox == null) {
            throw NullPointerException("Missing required view with ID: " + getResources().getResourceName(R.id.checkbox))
        }
        val llContainer = ViewBinderHelper.findChildView(R.id.llContainer, this) as LinearLayout?
        if (llContainer == null) {
            throw NullPointerException("Missing required view with ID: " + getResources().getResourceName(R.id.llContainer))
        }
        val tvDescription = ViewBinderHelper.findChildView(R.id.tvDescription, this) as TextView?
        if (tvDescription == null) {
            throw NullPointerException("Missing required view with ID: " + getResources().getResourceName(R.id.tvDescription))
        }
        val tvTitle = ViewBinderHelper.findChildView(R.id.tvTitle, this) as TextView?
        if (tvTitle == null) {
            throw NullPointerException("Missing required view with ID: " + getResources().getResourceName(R.id.tvTitle))
        }
        binding = SettingsItemBinding(this, checkbox, llContainer, tvDescription, tvTitle)
        setClickable(true)
        setFocusable(true)
        setBackgroundResource(R.drawable.bg_settings_item)

        // This must run after binding is assigned, because it writes to the bound views.
        setupAttributes(attrs)

        // The listener is read on each click, so one assigned after construction is still used; a
        // null listener makes the click do nothing.
        setOnClickListener { itemClickListener?.invoke() }
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // With null attrs, as in construction from code, nothing is configured: the texts and the
        // checkbox keep the state the inflated layout gives them, and no checked listener is
        // attached.
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemView)

            // index 2: title string resource
            val titleResId = a.getResourceId(2, DEFAULT_INT)

            if (titleResId != DEFAULT_INT) {
                binding.tvTitle.setVisibility(View.VISIBLE)
                binding.tvTitle.setText(context.getString(titleResId))
            } else {
                binding.tvTitle.setVisibility(View.GONE)
            }

            // index 1: description string resource
            val descriptionResId = a.getResourceId(1, DEFAULT_INT)

            if (descriptionResId != DEFAULT_INT) {
                binding.tvDescription.setVisibility(View.VISIBLE)
                binding.tvDescription.setText(context.getString(descriptionResId))
            } else {
                binding.tvDescription.setVisibility(View.GONE)
            }

            // index 0: whether the checkbox is shown
            val hasCheckbox = a.getBoolean(0, false)

            // Only a row with a checkbox registers for checked changes; otherwise the checkbox is
            // hidden and its changes are not forwarded.
            if (hasCheckbox) {
                binding.checkbox.setOnCheckedChangeListener(this)
            } else {
                binding.checkbox.setVisibility(View.GONE)
            }

            // A checkbox row with no description gets its container padding from margin_0x5
            // (vertical) and margin_2x (horizontal).
            if (hasCheckbox && descriptionResId == DEFAULT_INT) {
                val verticalPadding = getResources().getDimensionPixelOffset(R.dimen.margin_0x5)
                val horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.margin_2x)
                binding.llContainer.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            }
            a.recycle()
        }
    }

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // This fires for user taps and for programmatic setChecked calls that change the state.
        checkBoxChangedListener?.invoke(isChecked)
    }

    fun setItemClickListener(listener: (() -> Unit)?) {
        itemClickListener = listener
    }

    fun setCheckBoxChangedListener(listener: ((Boolean) -> Unit)?) {
        checkBoxChangedListener = listener
    }

    fun setChecked(isChecked : Boolean) {
        // This notifies checkBoxChangedListener if the state changes and this view is registered
        // on the checkbox.
        binding.checkbox.setChecked(isChecked)
    }

    fun setCheckedSilently(isChecked : Boolean) {
        // Detaching the listener first means the change sends no callback. It is then reattached,
        // even on a row whose checkbox was hidden.
        binding.checkbox.setOnCheckedChangeListener(null)
        binding.checkbox.setChecked(isChecked)
        binding.checkbox.setOnCheckedChangeListener(this)
    }

    fun setDescription(description: Int) {
        val textView = binding.tvDescription
        textView.setVisibility(View.VISIBLE)
        // getText keeps any styling in the string resource; the description is always made
        // visible.
        textView.setText(textView.getResources().getText(description))
    }

    fun setTitle(title: String) {
        binding.tvTitle.setVisibility(View.VISIBLE)
        binding.tvTitle.setText(title)
    }

    fun setDescription(description: String?) {
        // Passing null hides the description instead of showing empty text.
        if (description == null) {
            binding.tvDescription.setVisibility(View.GONE)
        } else {
            binding.tvDescription.setVisibility(View.VISIBLE)
            binding.tvDescription.setText(description)
        }
    }

    fun setDescription(description: Spanned?) {
        if (description == null) {
            binding.tvDescription.setVisibility(View.GONE)
        } else {
            binding.tvDescription.setVisibility(View.VISIBLE)
            binding.tvDescription.setText(description)
        }
    }

    fun setSettingEnabled(enabled: Boolean) {
        // The row's own enabled state is not changed. Turning off clickable stops taps from
        // reaching itemClickListener, and the children get their disabled look.
        setClickable(enabled)
        setFocusable(enabled)
        binding.tvTitle.setEnabled(enabled)
        binding.tvDescription.setEnabled(enabled)
        binding.checkbox.setEnabled(enabled)
    }
}
