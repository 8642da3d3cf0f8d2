@file:JvmName("StringFormatKt")

package app.feed

/**
 * Ends a "Name(field=value, ..." text the way a generated toString does: appends the last
 * [value] and the closing [close] character, and answers the whole text.
 */
fun appendValueAndClose(builder: StringBuilder, value: Any?, close: Char): String =
    builder.append(value).append(close).toString()
