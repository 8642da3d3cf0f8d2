// Stand-in for Compose's TextOverflow under the shrunk build's name.
package style

enum class TextOverflow { Clip, Ellipsis, Visible }
