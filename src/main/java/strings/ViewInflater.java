package strings;

/** Text building helpers. */
public final class ViewInflater {
    private ViewInflater() {
    }

    /** Appends every part to {@code builder}, in order. */
    public static StringBuilder appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
