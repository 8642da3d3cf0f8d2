package reactive

/**
 * What a callback's mapper hands on for flattening: any single-value source (a Single).
 */
typealias ResultSource = io.reactivex.SingleSource<Any?>
