package com.evsanor.dravino.android.core.dalravan.domain.exception

/**
 * The partner data was asked for while hotspot location fencing is off.
 */
class HotSpotNotEnabledException : Exception("HotSpot is not enabled")
