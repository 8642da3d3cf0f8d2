package app.api;

/** The text an XML element of a service answer ended with; null until one arrived. */
public final class TextResult {
    public String text;
}
