package app.util

import app.ads.AdSizeFormatter
import com.google.android.gms.ads.AdSize

/** Ad sizes as logged: "WxH" joined by commas, e.g. "320x50,300x250". */
fun List<AdSize>.join(): String = joinToString(separator = ",", transform = AdSizeFormatter())
