package app

/**
 * The application component's module of network and storage services.
 */
class AppModule
