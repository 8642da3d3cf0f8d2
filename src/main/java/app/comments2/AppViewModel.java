package app.comments2;

import androidx.lifecycle.ViewModel;

/**
 * ViewModel with no members of its own.
 */
public final class AppViewModel extends ViewModel {
}
