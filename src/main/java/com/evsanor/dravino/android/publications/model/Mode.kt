/*
 * Maps the JSON strings grid and list onto two display modes.
 */
package com.evsanor.dravino.android.publications.model

import com.google.gson.annotations.SerializedName

enum class Mode {
    @SerializedName("grid")
    Grid,
    @SerializedName("list")
    List
}
