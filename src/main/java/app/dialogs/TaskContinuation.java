/*
 * Serves two unrelated callbacks, and the three fields mean different things in each. As an RxJava
 * Consumer it takes deleteCollection's success, with the fields holding the dialog, the deleted
 * collection and an optional Runnable. As a Play services Continuation they hold a
 * TaskCompletionSource, an AtomicBoolean and a CancellationTokenSource. Calling the method that
 * does not match the construction fails with ClassCastException.
 */
package app.dialogs;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.evsanor.dravino.android.reading.nativeflow.model.Collection;

import app.bookmarks.collections.BookmarkCollectionsAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.functions.Consumer;

public final class TaskContinuation implements Consumer, Continuation {
    public final Object completer;
    public final Object cancelled;
    public final Object tokenSource;

    public TaskContinuation(Object first, Object second, Object third) {
        this.completer = first;
        this.cancelled = second;
        this.tokenSource = third;
    }

    @Override
    public void accept(Object value) {
        JsonElement element = (JsonElement) value;
        BookmarkEditDialog dialog = (BookmarkEditDialog) this.completer;
        dialog.dismissProgress();
        BookmarkCollectionsAdapter adapter = (BookmarkCollectionsAdapter) dialog.bookmarkList.getAdapter();
        List<Collection> collections = adapter.collections;
        Collection collection = (Collection) this.cancelled;
        collections.remove(collection);
        // Renumber the remaining collections, counting past the leading rows
        int position = (adapter.hasHeader ? 1 : 0) + 1;
        Iterator<Collection> iterator = adapter.collections.iterator();
        while (iterator.hasNext()) {
            iterator.next().sortOrder = position;
            position++;
        }
        // The removed collection left the list before renumbering, so it keeps its old sortOrder,
        // the row reported here. Example: with a header and sortOrders 2, 3, 4, removing the
        // middle one leaves 2, 3 and reports row 3.
        adapter.notifyItemRemoved(collection.sortOrder);
        Runnable runnable = (Runnable) this.tokenSource;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final Object then(Task task) {
        boolean successful = task.isSuccessful();
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.completer;
        if (successful) {
            taskCompletionSource.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            taskCompletionSource.trySetException(task.getException());
        } else if (((AtomicBoolean) this.cancelled).getAndSet(true)) {
            ((CancellationTokenSource) this.tokenSource).cancel();
        }
        return Tasks.forResult(null);
    }
}
