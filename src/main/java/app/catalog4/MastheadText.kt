package app.catalog4

import android.widget.TextView
import app.publications.ui.TextViewHelper

/** Shows the masthead image at [url] in this text view, with [title] as its text (and its text while loading). */
fun TextView.setIconFromUrl(url: String, title: String) {
    TextViewHelper.setIconFromUrl(this, url, title)
}
