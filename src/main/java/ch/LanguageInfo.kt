package ch

/** The language state a language indicator is updated with (see CommonUtils.update). */
open class LanguageInfo
