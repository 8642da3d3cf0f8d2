/*
 * Sample strings: sampleLine is ten H characters, and sampleDoubleLine is two such lines joined by
 * a newline.
 */
package compose.text;

public final class TextSamples
{
    public static final String sampleLine;
    public static final String sampleDoubleLine;
    
    static {
        sampleLine = kotlin.text.StringsKt.repeat("H", 10);
        sampleDoubleLine = TextSamples.sampleLine + "\n" + TextSamples.sampleLine;
    }
}
