// Stand-in for a DataStore preferences observer (androidx.datastore internal, merged in the vendored push handlers): told each new preferences value.
package app.prefs;

public interface PreferencesObserver {
    void onUpdate(androidx.datastore.preferences.protobuf.n_2 value);
}
