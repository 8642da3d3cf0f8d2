// Stand-in for iubenda CMP's (com.iubenda:iubenda-cmp, not served) vendor range entry of an IAB consent string: the entry type bit and its single, start and end vendor ids as bit strings.
package com.iubenda.iab.internal.data;

public final class a_2 {
    /** Entry type: '0' for a single vendor id, '1' for a range. */
    public char a;
    /** Single vendor id (16 bits), for type '0'. */
    public String b;
    /** First vendor id of the range (16 bits), for type '1'. */
    public String c;
    /** Last vendor id of the range (16 bits), for type '1'. */
    public String d;
}
