/*
 * A titled group of regions, as carried by a search result.
 */
package com.evsanor.dravino.android.publications.model

data class RegionsInfo(val title: String, val regions: List<Region>)
