/*
 * Gives AnchoredListDialog a themed list dialog whose item clicks are passed unchanged to the
 * listener supplied with each click, so the dialog itself does not interpret positions.
 */
package app.ui3;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

public final class ContextMenuDialog extends AnchoredListDialog {

    public ContextMenuDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id, AdapterView.OnItemClickListener itemClickListener) {
        itemClickListener.onItemClick(parent, view, position, id);
    }
}
