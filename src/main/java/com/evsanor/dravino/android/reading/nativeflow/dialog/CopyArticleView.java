package com.evsanor.dravino.android.reading.nativeflow.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.laregione.app.R;

import com.applovin.impl.t9_2;
import com.evsanor.dravino.android.newspaperview.DialogClickListener;

/**
 * Compound view for the copy-article dialog, built from article_copy_layout and inflated into this
 * layout itself.
 */
public class CopyArticleView extends LinearLayout {

    public static final int DEFAULT_FLAG = 0;

    public final TextView contentText;

    public CopyArticleView(Context context, CopyArticleListener listener) {
        super(context);
        // Inflation must come before the findViewById calls below, which look up children of the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.article_copy_layout, this);

        contentText = findViewById(R.id.content);
        findViewById(R.id.dialog_back).setOnClickListener(new t9_2(listener, 6));
        findViewById(R.id.select_all).setOnClickListener(new DialogClickListener(this, 4));
    }

    /** Told when the reader leaves the copy view (its back button): the dialog that shows it closes. */
    public interface CopyArticleListener {
        void onClose();
    }

    /** Marks the shared callback objects the copy view's actions are handed to. */
    public interface Listener {
    }
}
