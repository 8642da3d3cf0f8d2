package app.font

/**
 * A family of fonts a text style asks for: the platform default ([GenericFontFamily]), a platform
 * family known by name ([ResourceFontFamily]), fonts the app brings itself ([CustomFontFamily]) or
 * an already loaded typeface ([LoadedFontFamily]).
 */
abstract class FontFamily
