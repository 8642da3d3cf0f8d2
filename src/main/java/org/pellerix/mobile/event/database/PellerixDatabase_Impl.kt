/*
 * Supplies the schema and DAO behind PellerixDatabase for a single event table. e(config) builds
 * an object that passes the CREATE statements to db.v, drops the table, records the opened db and
 * checks the event table found against the 21 columns expected; it then hands that object, with
 * config.a and config.b, to config.c.a. eventDao() builds one EventDaoImpl on first use and
 * returns that instance afterwards, shared through the volatile eventDaoImpl field.
 */
package org.pellerix.mobile.event.database

import app.event.dao.EventDao
import app.event.dao.EventDaoImpl
import o7.g_2
import o7.m_2

@Suppress("ktlint")
class PellerixDatabase_Impl : PellerixDatabase() {
  /**
   * Written once under the lock in eventDao() and read there without it, so it is volatile to make
   * the new instance visible to other threads.
   */
  @Volatile
  var eventDaoImpl: EventDaoImpl? = null

  override fun e(config: o7.b_2): t7.b_2 {
    val _openCallback: m_2 = m_2(config, object : m_2.a_2(1) {
      override fun a(db: u7.c_2) {
        // IF NOT EXISTS leaves an existing event table and its rows untouched.
        db.v("CREATE TABLE IF NOT EXISTS `event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uuid` TEXT, `visitor_id` TEXT, `company_id` TEXT, `session_id` TEXT, `device_id` TEXT, `event_type` TEXT, `timestamp` INTEGER NOT NULL, `result_code` TEXT, `ad_unit_id` TEXT, `ad_view_id` TEXT, `target_keywords` TEXT, `autorefresh` INTEGER, `autorefresh_time` INTEGER, `refresh` INTEGER, `sizes` TEXT, `ad_type` TEXT, `ad_subtype` TEXT, `api_type` TEXT, `error_message` TEXT, `screen_name` TEXT)")
        db.v("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE with the fixed id 42 keeps a single row at that id and replaces its
        // identity_hash on each run.
        db.v("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '06c545b35f72b1e4d046d701f5747800')")
      }

      override fun b(db: u7.c_2) {
        db.v("DROP TABLE IF EXISTS `event`")
        val _callbacks = this@PellerixDatabase_Impl.f
        if (_callbacks != null) {
          for (_cb in _callbacks) {
            _cb.javaClass
          }
        }
      }

      override fun c(db: u7.c_2) {
        val _callbacks = this@PellerixDatabase_Impl.f
        if (_callbacks != null) {
          for (_cb in _callbacks) {
            _cb.javaClass
          }
        }
      }

      override fun d(db: u7.c_2) {
        // a is assigned before k(db) runs and before each entry of f is given the db.
        this@PellerixDatabase_Impl.a = db
        this@PellerixDatabase_Impl.k(db)
        val _callbacks = this@PellerixDatabase_Impl.f
        if (_callbacks != null) {
          for (_cb in _callbacks) {
            _cb.a(db)
          }
        }
      }

      override fun e(db: u7.c_2) {
        // Removes Room's FTS sync triggers from the underlying database.
        androidx.room.util.dropFtsSyncTriggers(db.real())
      }

      override fun f(db: u7.c_2): m_2.b_2 {
        // Holds 21 entries, one per column in the CREATE statement; only id has 1 as its first
        // argument and only timestamp has true as its fifth, mirroring the primary key and the
        // sole NOT NULL column.
        val _columnsEvent: MutableMap<String, q7.c_2.a_2> = HashMap(21)
        _columnsEvent.put("id", q7.c_2.a_2(1, "id", "INTEGER", null, false, 1))
        _columnsEvent.put("uuid", q7.c_2.a_2(0, "uuid", "TEXT", null, false, 1))
        _columnsEvent.put("visitor_id", q7.c_2.a_2(0, "visitor_id", "TEXT", null, false, 1))
        _columnsEvent.put("company_id", q7.c_2.a_2(0, "company_id", "TEXT", null, false, 1))
        _columnsEvent.put("session_id", q7.c_2.a_2(0, "session_id", "TEXT", null, false, 1))
        _columnsEvent.put("device_id", q7.c_2.a_2(0, "device_id", "TEXT", null, false, 1))
        _columnsEvent.put("event_type", q7.c_2.a_2(0, "event_type", "TEXT", null, false, 1))
        _columnsEvent.put("timestamp", q7.c_2.a_2(0, "timestamp", "INTEGER", null, true, 1))
        _columnsEvent.put("result_code", q7.c_2.a_2(0, "result_code", "TEXT", null, false, 1))
        _columnsEvent.put("ad_unit_id", q7.c_2.a_2(0, "ad_unit_id", "TEXT", null, false, 1))
        _columnsEvent.put("ad_view_id", q7.c_2.a_2(0, "ad_view_id", "TEXT", null, false, 1))
        _columnsEvent.put("target_keywords", q7.c_2.a_2(0, "target_keywords", "TEXT", null, false, 1))
        _columnsEvent.put("autorefresh", q7.c_2.a_2(0, "autorefresh", "INTEGER", null, false, 1))
        _columnsEvent.put("autorefresh_time", q7.c_2.a_2(0, "autorefresh_time", "INTEGER", null, false, 1))
        _columnsEvent.put("refresh", q7.c_2.a_2(0, "refresh", "INTEGER", null, false, 1))
        _columnsEvent.put("sizes", q7.c_2.a_2(0, "sizes", "TEXT", null, false, 1))
        _columnsEvent.put("ad_type", q7.c_2.a_2(0, "ad_type", "TEXT", null, false, 1))
        _columnsEvent.put("ad_subtype", q7.c_2.a_2(0, "ad_subtype", "TEXT", null, false, 1))
        _columnsEvent.put("api_type", q7.c_2.a_2(0, "api_type", "TEXT", null, false, 1))
        _columnsEvent.put("error_message", q7.c_2.a_2(0, "error_message", "TEXT", null, false, 1))
        _columnsEvent.put("screen_name", q7.c_2.a_2(0, "screen_name", "TEXT", null, false, 1))
        val _foreignKeysEvent: MutableSet<androidx.room.util.TableInfo.ForeignKey> = HashSet(0)
        val _indicesEvent: MutableSet<q7.c_2.e_2> = HashSet(0)
        val _infoEvent: q7.c_2 = q7.c_2("event", _columnsEvent, _foreignKeysEvent, _indicesEvent)
        val _existingEvent: q7.c_2 = q7.c_2.a(db, "event")
        // Any difference between the expected description and the one q7.c_2.a gives for the event
        // table returns false with an Expected/Found message; a match returns true with no
        // message.
        if (!_infoEvent.equals(_existingEvent)) {
          return m_2.b_2(false, """
              |event(org.pellerix.mobile.event.database.entity.EventDb).
              | Expected:
              |""".trimMargin() +
									_infoEvent + """
              |
              | Found:
              |""".trimMargin() + _existingEvent)
        }
        return m_2.b_2(true, null)
      }
    }, "06c545b35f72b1e4d046d701f5747800", "a1e09c7c24334fb1493f2c836e3c3bd2")
    val _sqliteConfig: t7.b_2.b_3 =
			t7.b_2.b_3(config.a, config.b, _openCallback, false)
    return config.c.a(_sqliteConfig)
  }

  override fun d(): g_2 {
    // There are no shadow tables or views; event is the only table name passed on.
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    return g_2(this, _shadowTablesMap, _viewTables, "event")
  }

  /**
   * EventDao is listed with an empty class list.
   */
  override fun i(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(EventDao::class.java, emptyList())
    return _typeConvertersMap
  }

  override fun h(): Set<Class<Any>> {
    val _autoMigrationSpecsSet: MutableSet<Class<Any>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * No automatic migrations are listed, just as h() lists no specs.
   */
  override fun f(autoMigrationSpecs: LinkedHashMap<*, *>): List<androidx.room.migration.Migration> {
    val _autoMigrations: MutableList<androidx.room.migration.Migration> = mutableListOf()
    return _autoMigrations
  }

  override fun eventDao(): EventDao {
    // Double-checked locking: the unlocked read returns an existing instance, and the second null
    // check under the lock keeps two threads from each creating one.
    val _current = eventDaoImpl
    if (_current != null) {
      return _current
    } else {
      synchronized(this) {
        if(eventDaoImpl == null) {
          eventDaoImpl = EventDaoImpl(this)
        }
        return eventDaoImpl!!
      }
    }
  }
}
