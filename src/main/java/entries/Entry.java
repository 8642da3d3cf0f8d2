package entries;

/**
 * An entry handed to a collection builder.
 */
public interface Entry {
}
