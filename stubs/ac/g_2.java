// Stand-in for the function interface a shrunk library (UMP's consent form loader) lets AppHelpers implement, under its shrunk name.
package ac;

public interface g_2 {
    Object apply(Object input);
}
