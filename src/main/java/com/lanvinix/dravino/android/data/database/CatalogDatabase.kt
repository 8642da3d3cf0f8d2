/*
 * Declares the catalog database as an abstract l_2 subclass that adds no members.
 */
package com.lanvinix.dravino.android.data.database

import o7.l_2

abstract class CatalogDatabase : l_2()
