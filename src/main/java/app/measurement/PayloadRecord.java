/*
 * Holds a byte payload with a name string and a value string, stored as given.
 */
package app.measurement;

public final class PayloadRecord {
    public final byte[] data;
    public final String name;
    public final String value;

    public PayloadRecord(byte[] bArr, String str, String str2) {
        this.data = bArr;
        this.name = str;
        this.value = str2;
    }
}
