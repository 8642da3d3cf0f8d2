package app.model

/**
 * The result a platform callback hands back to the app (bundles3.CallbackAdapter kind 15 casts
 * its function's answer to it); implementations carry their own data.
 */
interface ResultModel
