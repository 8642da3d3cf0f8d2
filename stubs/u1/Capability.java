// Stand-in for a marker interface of Compose UI's platform package under its shrunk name (the shrunk build merged it into omid.util.OmidUtils; nothing calls a member on it).
package u1;

public interface Capability {
}
