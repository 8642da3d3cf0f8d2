package app.books

import app.storage2.GsonProvider
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.google.gson.JsonElement

/**
 * A book as the catalogue's "v1/books/{id}" answers it.
 */
class BookDto(val book: Book)

/** Reads a catalogue book answer with the shared Gson instance. */
internal fun JsonElement.parse(): BookDto = BookDto(GsonProvider.gson.fromJson(this, Book::class.java))
