package menu;

import android.content.Context;

import java.util.ArrayList;

/**
 * Concrete MenuAdapter created from a context and an item list.
 */
public final class ItemAdapter extends MenuAdapter {

    /**
     * Hands the context and list to MenuAdapter unchanged.
     */
    public ItemAdapter(Context context, ArrayList list) {
        super(context, list);
    }


}
