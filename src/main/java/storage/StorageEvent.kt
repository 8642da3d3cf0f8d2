package storage

/**
 * Posted on the EventBus when the app's storage (its data folder) became ready or changed; the
 * splash screen then goes on with its start-up steps.
 */
class StorageEvent
