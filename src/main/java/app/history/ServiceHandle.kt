package app.history

/** The history service binding the app component resolves for the history screens. */
interface ServiceHandle
