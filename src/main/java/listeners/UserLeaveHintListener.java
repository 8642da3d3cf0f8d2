package listeners;

/** Told that the user is leaving the activity (the home key, another app in front). */
public interface UserLeaveHintListener {
    void onUserLeaveHint();
}
