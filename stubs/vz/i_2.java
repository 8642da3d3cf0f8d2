// Stand-in for io.flutter.plugin.common.MethodCall (Flutter embedding, not served by the registry): the shrunk build's name; a is the method name.
package vz;

public final class i_2 {
    /** The method name. */
    public final String a;

    public i_2(String method) {
        this.a = method;
    }
}
