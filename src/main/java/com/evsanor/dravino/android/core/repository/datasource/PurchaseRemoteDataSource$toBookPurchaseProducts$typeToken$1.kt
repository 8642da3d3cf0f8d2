package com.evsanor.dravino.android.core.repository.datasource

import com.evsanor.dravino.android.core.catalog.books.data.model.BookPurchaseProduct
import com.google.gson.reflect.TypeToken

/**
 * Type token for reading a JSON array of book purchase products; it keeps the list's element type,
 * which a plain class literal loses to erasure.
 */
class `PurchaseRemoteDataSource$toBookPurchaseProducts$typeToken$1` : TypeToken<List<BookPurchaseProduct>>()
