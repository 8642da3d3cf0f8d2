// Stand-in for Firebase Crashlytics' CrashlyticsReportWithSessionId (Crashlytics is not served): a queued crash report and its file.
package crashreports;

import java.io.File;

public final class SendResult {
    private final String sessionId;
    private final File reportFile;

    public SendResult(String sessionId, File reportFile) {
        this.sessionId = sessionId;
        this.reportFile = reportFile;
    }

    public String getSessionId() {
        return sessionId;
    }

    public File getReportFile() {
        return reportFile;
    }
}
