// Stand-in for com.google.firebase.crashlytics.internal.model.CrashlyticsReport (firebase-crashlytics, not served): only the process details type of a session event's app, which ProcessInfoProvider builds.
package crashreport;

public abstract class CrashReport {
    public abstract static class Session {
        public abstract static class Event {
            public abstract static class App {
                /** One running process of the app: its name, pid, importance and whether it is the app's default process. */
                public abstract static class ProcessDetails {
                    public abstract String processName();

                    public abstract int pid();

                    public abstract int importance();

                    public abstract boolean isDefaultProcess();
                }
            }
        }
    }
}
