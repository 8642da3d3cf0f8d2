// Part of the stand-ins for Compose foundation's text modifier nodes (compose foundation 1.7.6): the mutable state slot those nodes keep.
package i0;

public final class Slot {
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
