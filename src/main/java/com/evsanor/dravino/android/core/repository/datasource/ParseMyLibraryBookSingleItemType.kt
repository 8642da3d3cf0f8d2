package com.evsanor.dravino.android.core.repository.datasource

import com.evsanor.dravino.android.core.catalog.books.data.model.MyLibraryBookSingleItem
import com.google.gson.reflect.TypeToken

/** The type of a JSON list of the user's library books, for Gson. */
class ParseMyLibraryBookSingleItemType : TypeToken<List<MyLibraryBookSingleItem>>()
