package com.evsanor.dravino.android.core.catalog

/** The catalog's title model under its older name. */
typealias Newspaper = Publication
