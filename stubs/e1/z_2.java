// Stand-in for the Compose provider of a text layout's coordinates (compose foundation 1.7.6) under its shrunk name: a Function0 of r1.j_2.
package e1;

public interface z_2 extends kotlin.jvm.functions.Function0<r1.j_2> {
}
