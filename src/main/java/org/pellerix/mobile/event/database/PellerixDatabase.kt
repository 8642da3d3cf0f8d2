/*
 * Abstract database type whose subclasses provide the EventDao through eventDao().
 */
package org.pellerix.mobile.event.database

import app.event.dao.EventDao
import o7.l_2

abstract class PellerixDatabase : l_2() {
    abstract fun eventDao(): EventDao
}
