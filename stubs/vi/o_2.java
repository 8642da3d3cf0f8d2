// Stand-in for a Crashlytics report binary image (com.google.firebase:firebase-crashlytics, not served by the registry) under its shrunk name: a loaded library's name, uuid, base address and size.
package vi;

public final class o_2 {
    public final String name;
    public final String uuid;
    public final long baseAddress;
    public final long size;

    public o_2(String name, String uuid, long baseAddress, long size) {
        this.name = name;
        this.uuid = uuid;
        this.baseAddress = baseAddress;
        this.size = size;
    }
}
