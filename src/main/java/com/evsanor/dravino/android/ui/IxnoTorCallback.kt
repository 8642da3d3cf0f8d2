package com.evsanor.dravino.android.ui

/** The answer of the server to switching the auto delivery of the title. */
typealias IxnoTorCallback = FlagStateCallback
