package fallbacks;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * When the service's history cannot be loaded, the search goes on with none from the service; the
 * other sources of the search still show.
 */
public final class HistoryFallback implements Function<Throwable, List<Object>> {
    public final int kind;

    public HistoryFallback(int kind) {
        this.kind = kind;
    }

    @Override
    public List<Object> apply(Throwable error) {
        logging.Logger.logError(error);
        return new ArrayList<>();
    }
}
