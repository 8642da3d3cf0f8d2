package menu;

import android.view.View;

import storagemodel.StorageInfo;

/**
 * StorageItem - UI model for menu entries.
 *
 * The fields are public and mutable; the constructors fill in the kind, position,
 * title, subtitle and the listener or callback.
 */
public class StorageItem {
    /** Selection state. */
    public boolean selected = false;
    public int iconRes;
    public String title;
    public String label;
    /** Secondary text; may be null. */
    public String subtitle;
    public boolean expanded = false;
    public boolean visible = true;
    public int maxLines;
    /** Optional click handler. */
    public ClickListener clickListener;
    public Runnable callback;
    /** Listener notified of selections. */
    public FilterListener listener;
    /** Extra payload kept alongside the item. */
    public Object payload;
    /** The storage a row of the data-storage dialog stands for. */
    public StorageInfo storage;
    /**
     * Both the callback constructor and the selection-state constructor set kind to 0.
     */
    public int kind;
    public int index;
    public int position;
    /** Layout of the row; 0 uses the adapter's default row. */
    public int layoutRes;
    /** Background drawable of the row; 0 or less keeps the layout's own. */
    public int background;
    /** Colour resource tinting the icon of an enabled item; 0 uses the default colour. */
    public int tint;
    /** A disabled item is shown greyed out and does not react. */
    public boolean enabled = true;
    /** Spoken description of the row; the title is used when it is empty. */
    public String contentDescription;
    /** Fills the row itself instead of the default icon, title and count binding. */
    public InflateHelper.Callback loadingState;
    /** Tapping the row also closes the menu it shows in. */
    public boolean closeOnTap;
    /** Theme of a row that brings its own layout; 0 keeps the menu's theme. */
    public int themeRes;

    /**
     * Selection callback.
     */
    public interface FilterListener {
        /** Called with the integer position when an item is selected. */
        void onSelected(int position);
    }

    /**
     * Callback receiving the clicked view.
     */
    public interface ClickListener {
        void onClick(View v);
    }

    /**
     * Binds a row that brings its own layout; handed the row's view once it is inflated.
     */
    public interface ItemClickListener extends InflateHelper.Callback {
        void onClick(View view);

        @Override
        default void onViewInflated(View view) {
            onClick(view);
        }
    }


    /**
     * Leaves kind and position at 0 and title, subtitle, listener and callback null.
     */
    public StorageItem() {
        // Defaults are set at the field declarations above (visible = true,
        // expanded = false, selected = false).
    }


    /**
     * Creates an item with the given kind, position, texts and selection listener.
     */
    public StorageItem(int kind, int position, String title, String subtitle, FilterListener listener) {
        this.kind = kind;
        this.iconRes = position;
        this.title = title;
        this.subtitle = subtitle;
        // The callback and clickListener stay null with this constructor.
        this.listener = listener;
    }

    /**
     * Creates an item of kind 0 with a callback.
     */
    public StorageItem(int position, String title, Runnable callback) {
        // The listener stays null here, and ItemClickListener needs a non-null listener.
        kind = 0;
        this.iconRes = position;
        this.title = title;
        this.callback = callback;
    }

    /**
     * Creates an item of kind 0 with an initial selection state.
     */
    public StorageItem(int position, String title, String subtitle, boolean selected, FilterListener listener) {
        // The other constructor runs first, then selected overrides the default false.
        this(0, position, title, subtitle, listener);
        this.selected = selected;
    }
}
