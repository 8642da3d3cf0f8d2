package fonts

/**
 * A font asked for by family name; a null family means the system default.
 */
class FontReference(val family: String?)
