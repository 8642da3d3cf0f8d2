package app.font

/**
 * A family made of font files the app brings itself; the platform loader does not resolve it.
 */
class CustomFontFamily : FontFamily()
