// Stand-in for kotlinx.serialization.internal.ObjectSerializer (kotlinx-serialization-core 1.7.3; internal there), whose descriptor builder the tree fills; only its type is checked.
package n50;

public class z0_2 {
}
