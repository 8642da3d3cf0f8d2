package app.components

/** The key under which a component factory registered its component, with its qualifier. */
class TileGrid(val key: ComponentKey<*>)
