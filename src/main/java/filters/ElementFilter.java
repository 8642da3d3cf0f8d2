package filters;

/**
 * Tells which elements of a list are picked.
 */
public interface ElementFilter {
    boolean apply(Object element);
}
