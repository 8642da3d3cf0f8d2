// Stands in for Play services' connection query under its shrunk name (com.google.android.gms.common.internal.u), which the tree's auth state holder answers.
package com.google.android.gms.common.internal;

public interface u_2 {
    boolean isConnected();
}
