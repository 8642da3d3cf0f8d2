// Stand-in for the trie node of Compose runtime's persistent hash map (kotlinx.collections.immutable, internal there) under the name the vendored map code (app/collect) gives it:
// one flat node holding key/value pairs in turn (k0, v0, k1, v1 ...); the hash and shift arguments the callers pass are not needed by a flat node.
package app.collect;

import java.util.Arrays;
import java.util.Objects;

public final class TrieNode<K, V> {
    public static final TrieNode EMPTY = new TrieNode(new Object[0]);

    /** Keys and values in turn. */
    public final Object[] buffer;

    public TrieNode(Object[] buffer) {
        this.buffer = buffer;
    }

    /** Buffer index of the key, or -1. */
    public int indexOf(Object key) {
        for (int i = 0; i < buffer.length; i += 2) {
            if (Objects.equals(buffer[i], key)) {
                return i;
            }
        }
        return -1;
    }

    public boolean containsKey(int hash, int shift, Object key) {
        return indexOf(key) >= 0;
    }

    public V get(int hash, int shift, Object key) {
        int i = indexOf(key);
        return i < 0 ? null : (V) buffer[i + 1];
    }

    public boolean containsValue(Object value) {
        for (int i = 1; i < buffer.length; i += 2) {
            if (Objects.equals(buffer[i], value)) {
                return true;
            }
        }
        return false;
    }

    /** The node without the key, or null when the key is absent. */
    public Result<K, V> remove(Object key, int hash, int shift, u0.a_2 owner) {
        int i = indexOf(key);
        if (i < 0) {
            return null;
        }
        return new Result<>(without(i), -1);
    }

    /** A node with the key set to the value; the key keeps its place when it was there. */
    public TrieNode<K, V> put(K key, V value) {
        int i = indexOf(key);
        if (i >= 0) {
            Object[] copy = buffer.clone();
            copy[i + 1] = value;
            return new TrieNode<>(copy);
        }
        Object[] copy = Arrays.copyOf(buffer, buffer.length + 2);
        copy[buffer.length] = key;
        copy[buffer.length + 1] = value;
        return new TrieNode<>(copy);
    }

    TrieNode<K, V> without(int keyIndex) {
        Object[] copy = new Object[buffer.length - 2];
        System.arraycopy(buffer, 0, copy, 0, keyIndex);
        System.arraycopy(buffer, keyIndex + 2, copy, keyIndex, buffer.length - keyIndex - 2);
        return new TrieNode<>(copy);
    }

    /** A changed node and how the map's size changed. */
    public static final class Result<K, V> {
        public final TrieNode<K, V> node;
        public final int sizeDelta;

        public Result(TrieNode<K, V> node, int sizeDelta) {
            this.node = node;
            this.sizeDelta = sizeDelta;
        }
    }
}
