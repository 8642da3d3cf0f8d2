/*
 * Mutable list-item record whose equality depends only on key, status and visible. A null key and
 * an empty key count as the same value. hashCode uses those same three fields with the same key
 * handling, so equal entries always get equal hashes.
 */
package model.item;

import android.text.TextUtils;

public final class ItemEntry {

    private static final int STATUS_INACTIVE = 0;
    private static final int STATUS_ACTIVE = 1;

    public String key;
    public String title;
    public long timestamp;
    public int status;
    public String imageUrl;
    public String link;
    public String subtitle;
    public boolean visible;

    /**
     * The no-argument constructor sets visible to true, while the int constructor leaves it false.
     * Entries built the two ways therefore compare unequal even with the same key and status.
     */
    public ItemEntry() {
        visible = true;
        status = STATUS_INACTIVE;
    }

    // Leaves every field at its default value
    public ItemEntry(int unused) {}

    public boolean isActive() {
        return status == STATUS_ACTIVE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because the class is final, this exact-class test accepts only ItemEntry instances.
        if (o == null || ItemEntry.class != o.getClass()) return false;

        ItemEntry that = (ItemEntry) o;

        if (status != that.status) return false;
        if (visible != that.visible) return false;
        // For example, an entry with a null key equals one with an empty key when status and
        // visible also match. Title, timestamp and the link fields do not affect the result.
        if (!notZero(key).equals(notZero(that.key))) return false;

        return true;
    }

    private String notZero(String value) {
        // Null and empty values compare as the empty string
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    @Override
    public int hashCode() {
        // key, status and visible are public and mutable. Changing one after the entry is put in a
        // hash-based collection changes its hash, so the collection may no longer find it.
        int result = notZero(key).hashCode();
        result = 31 * result + status;
        result = 31 * result + (visible ? 1 : 0);
        return result;
    }
}
