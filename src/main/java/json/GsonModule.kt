package json

/**
 * The dependency module that provides the app's Gson parser; the parser itself is built by the
 * component that uses this module. The app component's module (FeedViewHolderFactory) is one too.
 */
open class GsonModule
