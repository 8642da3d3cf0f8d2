package app.library.db

import app.download.Issue

/** Stores the item as a new library row (MyLibraryItemDbAdapter.insertItem) and returns its row id. */
fun Issue.insertItem(): Long = MyLibraryItemDbAdapter.insertItem(this)
