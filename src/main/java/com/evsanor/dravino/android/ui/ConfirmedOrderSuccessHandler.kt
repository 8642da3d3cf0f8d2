package com.evsanor.dravino.android.ui

/** A confirmed purchase went through: the payment view closes. */
typealias ConfirmedOrderSuccessHandler = LoadingFinishedHandler
