package com.evsanor.dravino.android.radio.net

/** The radio version of an issue has sections but no article to read aloud. */
class NoArticlesForRadioException : Exception("The issue has no articles for the radio")
