// Stand-in for iubenda CMP's (com.iubenda:iubenda-cmp, not served) consent listener, which ConsentStore notifies once new preferences have been saved.
package com.iubenda.iab;

public interface b_2 {
    /** Called after the consent preferences have been written. */
    void a();
}
