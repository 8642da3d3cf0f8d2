// Stand-in for kotlinx.collections.immutable's MutabilityOwnership (compose runtime's internal copy) under its shrunk name: the identity token of one builder; trie nodes it owns may be changed in place.
package u0;

public final class a_2 {
}
