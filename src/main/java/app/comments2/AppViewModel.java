package app.comments2;

import androidx.lifecycle.w0_2;

/**
 * ViewModel with no members of its own.
 */
public final class AppViewModel extends w0_2 {
}
