package compose.text;

public final class TextSamples
{
    public static final String sampleLine;
    public static final String sampleDoubleLine;
    
    static {
        sampleLine = w40.p_2.D(10, "H");
        // Two copies of sampleLine joined by a newline.
        sampleDoubleLine = TextSamples.sampleLine + "\n" + TextSamples.sampleLine;
    }
}
