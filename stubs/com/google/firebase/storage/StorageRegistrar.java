// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which the registry doesn't serve: the registrar of the storage component; with no storage service here it provides no component.
package com.google.firebase.storage;

public class StorageRegistrar {
    /** The storage component for the given component container: none, as Firebase Storage isn't part of this build. */
    public static Object a(StorageRegistrar registrar, Object container) {
        return null;
    }
}
