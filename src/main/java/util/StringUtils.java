package util;

import java.util.List;

/**
 * Small string and list helpers. An instance made with a kind number is one of the callbacks that
 * share this class: kind 8 hands an event on unchanged, kind 20 takes a result that needs no
 * further work (the caller's other steps have already acted on it).
 */
public final class StringUtils implements io.reactivex.functions.Consumer<Object>, io.reactivex.functions.Function<Object, Object> {
    public final int kind;

    public StringUtils(int kind) {
        this.kind = kind;
    }

    /**
     * Joins the string forms of the parts; a null part is written as "null", as string
     * concatenation does.
     */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * The item at the given place counted from the end: 1 is the last item, 2 the one before it.
     */
    public static Object itemFromEnd(int place, List list) {
        return list.get(list.size() - place);
    }

    /**
     * Replaces every occurrence of target in text with replacement; a null text stays null.
     */
    public static String replace(String text, String target, String replacement) {
        if (text == null) {
            return null;
        }
        return text.replace(target, replacement);
    }

    @Override
    public void accept(Object value) {
        // kind 20: the verified result was already turned into the authorization outcome by the
        // mapping steps before this consumer, so nothing is left to do with it.
    }

    @Override
    public Object apply(Object value) {
        // kind 8: the event itself is what the derived stream passes on.
        return value;
    }
}
