/*
 * Holds one mutable, initially empty, untyped ArrayList in a public field.
 */
package app.profile;

import java.util.ArrayList;

public final class ItemList {

    public ArrayList items = new ArrayList<>();

}
