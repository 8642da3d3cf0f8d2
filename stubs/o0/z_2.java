// Stand-in for a compose runtime value sink (androidx.compose.runtime, shrunk name z_2): a(value) hands it a new value.
package o0;

public interface z_2 {
    void a(Object value);
}
