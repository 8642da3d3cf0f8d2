package com.evsanor.dravino.android.ui

/** The answer of the server to an include-supplements change of the auto delivery. */
typealias SupplementsSubscriptionCallback = ProgressStateCallback
