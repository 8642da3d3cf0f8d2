package com.evsanor.dravino.android.core.analytics.configuration

import com.google.gson.reflect.TypeToken

// Gson type token for reading a JSON object as a string-keyed map.
class HashMapTypeToken : TypeToken<HashMap<String, Any>>()
