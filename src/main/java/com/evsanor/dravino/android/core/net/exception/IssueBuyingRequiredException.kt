package com.evsanor.dravino.android.core.net.exception

/** The service answered that the issue must be bought before it can be opened. */
class IssueBuyingRequiredException : Exception("Issue buying required")
