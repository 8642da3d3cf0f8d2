/*
 * Value holder for an int status, with equality, hash and text based only on that status. The hash
 * is the status itself, so equal objects always share a hash code.
 */
package storage;

public final class OnboardingReenabled {

    public final int status;

    public OnboardingReenabled(int status) {
        this.status = status;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof OnboardingReenabled)) {
            return false;
        } else {
            OnboardingReenabled that = (OnboardingReenabled) object;
            return this.status == that.status;
        }
    }

    public int hashCode() {
        return this.status;
    }

    public String toString() {
        return "OnboardingReenabled(status=" + this.status + ')';
    }
}
