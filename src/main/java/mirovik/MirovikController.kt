package mirovik

/** The hotzone (Mirovik) state of the device. */
typealias MirovikController = app.hotspot.HotspotManager
