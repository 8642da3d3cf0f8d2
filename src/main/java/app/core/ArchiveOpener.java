package app.core;

import app.operators.CreateTask;

/** Work that reports to a callback: its result, unless the callback was cancelled. */
public interface ArchiveOpener {
    void openArchive(CreateTask.TaskCallback callback);
}
