package app.settings

import menu.StorageItem
import storagemodel.StorageInfo

/**
 * The storage a row of the data-storage dialog stands for, kept as the item's payload.
 */
var StorageItem.storage: StorageInfo
    get() = payload as StorageInfo
    set(value) {
        payload = value
    }

/** What a row of a storage list stands for (a storage.StorageFileInfo in the folder picker), kept as the item's payload. */
val StorageItem.data: Any?
    get() = payload
