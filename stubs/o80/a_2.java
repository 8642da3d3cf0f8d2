// Stand-in for a shrunk result type (shrunk name a_2) that one web-view callback only casts its result to.
package o80;

public interface a_2 {
}
