package app.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ch.laregione.app.R;

/**
 * The order screen's box that tells how many issues the user's plan still gives: a title, a
 * subtitle and a footer line on a coloured background.
 */
public final class IssuesRemainingView extends FrameLayout {
    public final TextView title;
    public final TextView subtitle;
    public final TextView footer;
    public final View backgroundView;

    public IssuesRemainingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.issues_remaining_view, this, true);
        title = findViewById(R.id.issues_remaining_title);
        subtitle = findViewById(R.id.issues_remaining_subtitle);
        footer = findViewById(R.id.issues_remaining_footer);
        backgroundView = findViewById(R.id.issues_remaining_background);
    }
}
