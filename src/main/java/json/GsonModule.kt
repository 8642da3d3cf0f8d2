package json

/**
 * The dependency module that provides the app's Gson parser; the parser itself is built by the
 * component that uses this module.
 */
class GsonModule
