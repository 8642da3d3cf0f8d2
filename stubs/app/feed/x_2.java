// Stand-in for a Compose text-selection node type (compose foundation, internal) under the shrunk name the vendored text code (compose/text/LayoutModifiers) holds it by; nothing reads it.
package app.feed;

public final class x_2 {
}
