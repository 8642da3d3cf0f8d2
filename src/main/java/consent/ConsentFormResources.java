/*
 * Immutable pair of strings, set once in the constructor, that form loading reads from
 * cachedFormData.
 */
package consent;

public final class ConsentFormResources {
    public final String formKey;
    public final String formValue;

    public ConsentFormResources(String formKey, String formValue) {
        this.formKey = formKey;
        this.formValue = formValue;
    }
}
