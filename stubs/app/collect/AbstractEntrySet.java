// Stand-in for the entry-set base of Compose runtime's persistent hash map builder (kotlinx.collections.immutable, internal there) under the name the vendored map code (app/collect) gives it.
package app.collect;

import java.util.Map;

public abstract class AbstractEntrySet<K, V> extends kotlin.collections.AbstractMutableSet<Map.Entry<K, V>> {
}
