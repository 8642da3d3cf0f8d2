package com.evsanor.dravino.android.core.catalog

import android.content.Context
import com.google.gson.Gson

/**
 * Holds the context for the preferences file and the Gson that writes the list.
 */
class NightEditionStorage (internal val context: Context, internal val gson: Gson)
