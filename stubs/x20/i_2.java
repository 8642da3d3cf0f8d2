// Stand-in for a kotlin-reflect descriptor (kotlin-reflect internals, shrunk in the app; the served kotlin-reflect has them under their own names and types) that one intrinsic factory takes; it calls none of its members.
package x20;

public interface i_2 {
}
