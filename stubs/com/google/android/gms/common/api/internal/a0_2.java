// Stands in for a Play services measurement task under its shrunk name (com.google.android.gms.common.api.internal.a0); Play services measurement internals do not run here.
package com.google.android.gms.common.api.internal;

public final class a0_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** The Play services task it stands for does not run here. */
    @Override
    public void run() {
    }
}
