package errors;

import com.evsanor.dravino.android.core.catalog.Publication;
import java.util.List;
import timber.log.Timber;

/**
 * The error end of a stream whose failure needs no handling beyond a log entry: the error is
 * written to the log and the stream ends.
 * Kind 10 is also the zip combiner of CatalogUpdater.fetchLatestIssues: the latest-read issues are
 * saved on their own way, so the recent issues (the first list) are the result.
 */
public final class ErrorLogger implements io.reactivex.functions.Consumer<Throwable>,
        io.reactivex.functions.BiFunction<List<Object>, Object, List<Publication>> {
    public final int kind;

    public ErrorLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        Timber.e(error);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Publication> apply(List<Object> recent, Object latestRead) {
        return (List<Publication>) (List<?>) recent;
    }
}
