package handlers;

import io.reactivex.functions.Consumer;
import logging.Logger;

/**
 * Error side of a request made for a view ([kind] 7: the social counters of the article popup):
 * the view keeps what it shows and the error is logged.
 */
public final class ViewInflater implements Consumer<Throwable> {
    public final int kind;

    public ViewInflater(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        Logger.log(error);
    }
}
