package app.core

/**
 * What a function combining two results (of two requests made together) gives.
 */
interface CombinedResult
