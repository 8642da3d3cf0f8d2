// Stands in for material's tab mediator under its shrunk name (com.google.android.material.tabs.e); only its callback type, which a tree class implements, is kept.
package com.google.android.material.tabs;

public abstract class e_2 {
    public interface b_2 {
    }
}
