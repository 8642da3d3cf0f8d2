package com.evsanor.dravino.android.core.catalog

/** One issue of a title as the issue-date lists give it: the title with that issue's date and edition. */
typealias IssueDateItem = Publication
