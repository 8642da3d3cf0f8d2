package app.di

/**
 * The module of the reading services (the page chooser sized to the display).
 */
class ServiceHost
