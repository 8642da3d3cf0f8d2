package app.content

/** The content a feed screen loaded: what its view model's Loaded state shows (no member is asked of it). */
interface ContentData
