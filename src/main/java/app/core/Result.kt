package app.core

/** The outcome of a purchase or restore: [Success] with its data, [Error] with what failed, or DefaultOrderState while it runs. */
abstract class Result
