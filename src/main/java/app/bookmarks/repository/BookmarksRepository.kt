package app.bookmarks.repository

import app.bookmarks.BookmarksApi
import app.event.dao.EventDao

/** The stored ad events ([eventDao]) and the service they are reported to ([bookmarksApi]). */
class BookmarksRepository(val eventDao: EventDao, val bookmarksApi: BookmarksApi)
