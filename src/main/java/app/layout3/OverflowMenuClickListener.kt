/*
 * Click handler whose type, fixed at construction, decides how owner and data are cast and what a
 * click does. Type 0 builds a two-entry popup (edit and storage cleanup) for the
 * MyLibraryFragment2 in data and anchors it to the owner view. Every other type hands the Section2
 * in data to the owner as a SectionPicker.SectionListener. The casts are unchecked, so a
 * mismatched type, owner and data throw ClassCastException on click.
 */
package app.layout3

import android.view.View
import app.DraviNoApp
import app.bookmarks.collections.ArticleDialogCallbacks
import app.feed.FeedViewHolderFactory
import app.homefeed2.ArticleCallbacks
import app.layout4.Section2
import app.ui3.MenuPopup
import ch.laregione.app.R
import menu.RadioMenuAdapter
import menu.StorageItem
import sections.SectionPicker

class OverflowMenuClickListener(
    val type: Int,
    val owner: Any,
    val data: Any
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // The clicked view argument is ignored; all context comes from owner and data.
        when (type) {
            0 -> {
                val parentView = owner as View
                with(data as MyLibraryFragment2) {
                    val popup = MenuPopup.ofContext(parentView.context)
                    val menuList = ArrayList<StorageItem>()

                    // Each entry's callbacks object receives both the popup and the fragment.
                    val editItem = StorageItem(
                        0,
                        2131231147, parentView.context.getString(
                            R.string.edit
                        ), null,
                        ArticleCallbacks(
                            first = popup,
                            second = this
                        )
                    ).apply {
                        this.layoutRes = R.layout.menu_list_item_light
                    }

                    menuList.add(editItem)

                    val cleanStorageItem = StorageItem(
                        2131230842,
                            parentView.context.getString(R.string.pref_cleanup),
                        null,
                        false,
                        ArticleDialogCallbacks(
                            holder = popup,
                            list = this
                        )
                    )

                    val delayDays: Int =
                        DraviNoApp.getExistingInstance().userSettings.autoCleanup

                    // An autoCleanup of -1 shows the never label; any other value, such as 30, is
                    // formatted into keep_back_issues as the day count.
                    cleanStorageItem.subtitle = if (delayDays == -1)
                        parentView.context.getString(R.string.cleanup_never)
                    else
                        parentView.context.getString(R.string.keep_back_issues, delayDays)

                    cleanStorageItem.layoutRes = R.layout.menu_list_item_light
                    menuList.add(cleanStorageItem)

                    popup.setAdapter(RadioMenuAdapter(parentView.context, menuList))
                    // The popup is anchored to the menu view inside the owner and shifted
                    // horizontally by 16 dp, converted to pixels.
                    popup.anchorView = parentView.findViewById(R.id.menu)
                    popup.setHorizontalOffset(FeedViewHolderFactory.dpToPx(16))
                    popup.show()
                }
            }

            else -> {
                val sectionListener = owner as SectionPicker.SectionListener
                with(data as Section2) {
                    sectionListener.onSectionSelected(this)
                }
            }
        }


    }
}
