/*
 * A HashMap from strings to integers that adds no behaviour of its own.
 */
package app.collections2;

import java.util.HashMap;

public final class StringIntMap extends HashMap<String, Integer>
{
}
