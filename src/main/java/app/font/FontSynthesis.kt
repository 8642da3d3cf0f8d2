package app.font

/** Which faces may be synthesised when a family lacks them (flags: weight, style). */
typealias FontSynthesis = Int
