// Stand-in for the AutoValue implementation of CrashlyticsReport.Session.Event.Application.ProcessDetails (firebase-crashlytics, not served), with the builder ProcessInfoProvider fills field by field.
package crashreport;

public final class ProcessDetailsImpl extends CrashReport.Session.Event.App.ProcessDetails {
    private final String processName;
    private final int pid;
    private final int importance;
    private final boolean defaultProcess;

    private ProcessDetailsImpl(String processName, int pid, int importance, boolean defaultProcess) {
        this.processName = processName;
        this.pid = pid;
        this.importance = importance;
        this.defaultProcess = defaultProcess;
    }

    @Override
    public String processName() {
        return processName;
    }

    @Override
    public int pid() {
        return pid;
    }

    @Override
    public int importance() {
        return importance;
    }

    @Override
    public boolean isDefaultProcess() {
        return defaultProcess;
    }

    @Override
    public String toString() {
        return "ProcessDetails{processName=" + processName + ", pid=" + pid + ", importance=" + importance
                + ", defaultProcess=" + defaultProcess + "}";
    }

    /** Builds the details; bits 1, 2 and 4 of setFlags mark pid, importance and defaultProcess as set. */
    public static final class Builder {
        public String processName;
        public int pid;
        public int importance;
        public boolean defaultProcess;
        public byte setFlags;

        public String getProcessName() {
            return processName;
        }

        /**
         * Returns void, whereas the AutoValue builder's setters return the builder so that calls
         * can be chained.
         */
        public void setProcessName(String processName) {
            this.processName = processName;
        }

        public int getPid() {
            return pid;
        }

        /**
         * The AutoValue builder's setPid also sets bit 1 of its flags, but this setter and the
         * other primitive setters leave setFlags unchanged, so build fails unless setSetFlags
         * supplies the bits.
         */
        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getImportance() {
            return importance;
        }

        public void setImportance(int importance) {
            this.importance = importance;
        }

        public boolean getDefaultProcess() {
            return defaultProcess;
        }

        public void setDefaultProcess(boolean defaultProcess) {
            this.defaultProcess = defaultProcess;
        }

        public byte getSetFlags() {
            return setFlags;
        }

        public void setSetFlags(byte setFlags) {
            this.setFlags = setFlags;
        }

        public ProcessDetailsImpl build() {
            if (setFlags != 7 || processName == null) {
                StringBuilder missing = new StringBuilder();
                if (processName == null) missing.append(" processName");
                if ((setFlags & 1) == 0) missing.append(" pid");
                if ((setFlags & 2) == 0) missing.append(" importance");
                if ((setFlags & 4) == 0) missing.append(" defaultProcess");
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new ProcessDetailsImpl(processName, pid, importance, defaultProcess);
        }
    }
}
