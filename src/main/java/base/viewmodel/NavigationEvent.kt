package base.viewmodel

/** A one-off effect a view model sends to its screen, such as opening another screen. */
interface NavigationEvent
