/*
 * Lists the states of the device management screen: error, idle and loading. Idle and loading
 * carry no data and are shared singletons. ErrorState compares, hashes and prints by canTryAgain.
 * Both of its constructors set that field to true, so all error instances are equal and print as
 * Error(canTryAgain=true).
 */
package devicemanagement;

public interface UiState {

    final class ErrorState implements UiState {
        public final boolean canTryAgain;

        public ErrorState() {
            this(0);
        }

        public ErrorState(int i) {
            this.canTryAgain = true;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ErrorState)) {
                return false;
            }
            return this.canTryAgain == ((ErrorState) obj).canTryAgain;
        }

        @Override
        public final int hashCode() {
            return Boolean.hashCode(this.canTryAgain);
        }

        @Override
        public final String toString() {
            boolean value = this.canTryAgain;
            StringBuilder sb = new StringBuilder("Error(canTryAgain=");
            return androidx.car.app.a_2.e(sb, value, ')');
        }
    }

    final class IdleState implements UiState {
        public static final IdleState INSTANCE = new IdleState();
    }

    final class LoadingState implements UiState {
        public static final LoadingState INSTANCE = new LoadingState();
    }
}
