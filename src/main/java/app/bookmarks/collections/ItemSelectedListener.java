/*
 * Serves two roles picked by mode: mode 0 turns a menu selection into a handler message about a
 * comment, and any other mode forwards the click to an AnchoredListDialog together with a nested
 * listener. The target and payload fields are cast according to mode, so their types must match
 * the mode given at construction.
 */
package app.bookmarks.collections;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import app.social.Comment;
import app.ui3.AnchoredListDialog;

public final class ItemSelectedListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final Object target;
    public final Object payload;

    public ItemSelectedListener(int mode, Object target, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        switch (mode) {
            // For any non-zero mode, target must be the AnchoredListDialog and payload the
            // listener it is handed along with the click.
            default:
                ((AnchoredListDialog) target).onItemClick(adapterView, view, i, j, (AdapterView.OnItemClickListener) payload);
                break;
            case 0:
                Handler handler = (Handler) target;
                Comment comment = (Comment) payload;
                // The item id is the menu entry key; each one maps to a handler message code.
                switch ((int) j) {
                    case 0:
                        handler.sendMessage(handler.obtainMessage(100005, comment));
                        break;
                    case 1:
                        handler.sendMessage(handler.obtainMessage(100008, comment));
                        break;
                    case 2:
                        handler.sendMessage(handler.obtainMessage(100004, comment));
                        break;
                    case 3:
                        // Only the key 3 entry sends a CommentItem, with vote 0 and the clicked
                        // list position plus one; a tap on the fourth row (i = 3) sends 4.
                        handler.sendMessage(handler.obtainMessage(100002, new CommentThreadAdapter.CommentItem(comment, 0, i + 1)));
                        break;
                    case 4:
                        handler.sendMessage(handler.obtainMessage(100009, comment));
                        break;
                }
        }
    }
}
