package app.event.module

/**
 * The dependency module of the ad event store: the event DAO providers are built against it and
 * take the DAO from the store's PellerixDatabase.
 */
class DatabaseModule
