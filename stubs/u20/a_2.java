// Stand-in for a callable member descriptor (kotlin-reflect internals, shrunk in the app; the served kotlin-reflect has them under their own names and types), the kind whose type parameters a constructor of a local class captures.
package u20;

public interface a_2 extends v_2 {
}
