package com.evsanor.dravino.android.oem.publications.view

import androidx.recyclerview.widget.RecyclerView
import app.issues.MyLibraryViewModel

/**
 * After the downloads of [model] were (re)loaded: brings the list back to its first item, the
 * newest download, unless it shows the start already or the library is empty.
 */
fun RecyclerView.scrollToTopIfNeeded(model: MyLibraryViewModel) {
    if (model.items.isEmpty()) {
        return
    }
    if (canScrollHorizontally(-1) || canScrollVertically(-1)) {
        scrollToPosition(0)
    }
}
