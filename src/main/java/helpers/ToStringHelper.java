package helpers;

/**
 * Builds the toString text of an object: its simple class name and the named values added, e.g.
 * {@code ForwardingTransport{delegate=...}}.
 */
public final class ToStringHelper {

    private ToStringHelper() {
    }

    public static Builder of(Object self) {
        return new Builder(self.getClass().getSimpleName());
    }

    public static final class Builder {
        private final String className;
        private final StringBuilder values = new StringBuilder();

        Builder(String className) {
            this.className = className;
        }

        /** Adds {@code value} under {@code name}. */
        public Builder add(Object value, String name) {
            if (values.length() > 0) {
                values.append(", ");
            }
            values.append(name).append('=').append(value);
            return this;
        }

        @Override
        public String toString() {
            return className + "{" + values + "}";
        }
    }
}
