package app.database

import app.event.dao.EventDao
import org.pellerix.mobile.event.database.PellerixDatabase

/** The event DAO of the ad event database [databaseProvider] gives. */
class EventDaoProvider(private val databaseProvider: q10.a_2<PellerixDatabase>) : zy.e_2<EventDao> {
    override fun get(): EventDao = databaseProvider.get().eventDao()
}
