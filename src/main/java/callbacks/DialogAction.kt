package callbacks

/** What a dialog button runs when pressed (the radio screen's confirm dialog hands it on as is). */
typealias DialogAction = java.lang.Runnable
