package session

/** The user's session at a hotzone (the hotspot state it runs under). */
typealias UserSession = app.hotspot.HotspotManager
