// Stand-in for a Play-services list result delivered by a Task (shrunk name i_2): E() is the data version, H() the number of items, G(index) one item.
package sk;

public interface i_2 {
    Object E();

    int H();

    Object G(int index);
}
