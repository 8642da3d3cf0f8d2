// Stand-in for a shrunk library's value holder (a media3 event parameter) under its shrunk name: a = the value.
package ce;

public class v_2 {
    public Object a;
}
