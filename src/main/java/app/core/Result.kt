package app.core

/** The outcome of a purchase or restore: [Success] with its data or [Error] with what failed. */
sealed class Result
