/*
 * Shows a bottom sheet whose only content is a list holding a font-size title row and a
 * FontSettingsFragment entry. The theme id for the superclass is resolved from a themed wrapper
 * before the instance exists, which is why that lookup is a companion function. The list is built
 * and the sheet is forced expanded in init, and onCreate later sizes the window.
 */
package app.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ListView
import app.fontsettings.FontSettingsFragment
import ch.laregione.app.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import menu.MenuAdapter
import menu.StorageItem

/**
 * The themed wrapper is built twice, once as the dialog context and once to look up the theme id,
 * because no local can be shared inside a superclass constructor call.
 */
class FontSizeSheet(context: Context) :
    BottomSheetDialog(ContextThemeWrapper(context, R.style.Theme_Dravino), resolveTheme(
        ContextThemeWrapper(
            context, R.style.Theme_Dravino
        )
    )) {

    /**
     * Inside init, context is the constructor parameter, not the themed dialog context, so the
     * list and its adapter inflate with the caller's theme.
     */
    init {
        val items = ArrayList<StorageItem>()
        items.add(
            StorageItem(
                1, 0,
                context.getString(R.string.btn_font_size),
                null,
                null
            )
        )
        // FontSettingsFragment is added to an ArrayList of StorageItem, so it must be a
        // StorageItem subtype for this to compile.
        items.add(FontSettingsFragment())
        val menuList = ListView(context)
        menuList.setDivider(ColorDrawable(Color.TRANSPARENT))
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        menuList.layoutParams = lp
        val adapter = MenuAdapter(context, items)
        menuList.adapter = adapter
        setContentView(menuList)

        // Expanding here keeps the sheet from opening in its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Use the configured sheet width, or match parent when none is set
        val bottomSheetWidth = context.resources.getDimensionPixelSize(R.dimen.bottom_sheet_width)
        // window can be null before the dialog is attached, so sizing is skipped then; height
        // always fills the screen.
        window?.let { w: Window ->
            w.setLayout(
                if (bottomSheetWidth > 0) bottomSheetWidth else ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    companion object {

        /** Replicates BottomSheetDialog's getThemeResId(context, 0). */
        private fun resolveTheme(wrapper: Context): Int {
            val tv = TypedValue()
            // Passing true resolves references, so tv.resourceId holds the final style id rather
            // than an attribute reference.
            return if (wrapper.theme.resolveAttribute(
                    R.attr.bottomSheetDialogTheme, tv, true)
            ) tv.resourceId
            else R.style.Theme_Design_Light_BottomSheetDialog
        }
    }
}
