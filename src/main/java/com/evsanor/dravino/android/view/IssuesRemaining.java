/*
 * Inflates the issues_remaining layout into itself and keeps references to its root and three text
 * views, which callers fill in; the class has no logic of its own.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.laregione.app.R;

/**
 * Has only the XML constructor, so it is created from a layout and not in code.
 */
public class IssuesRemaining extends LinearLayout {
    public final View rootView;
    public final TextView remainingView1;
    public final TextView remainingView2;
    public final TextView remainingView3;

    public IssuesRemaining(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.issues_remaining, this);
        this.rootView = findViewById(R.id.issues_remaining_root);
        this.remainingView1 = (TextView) findViewById(R.id.txtIssuesRemaining1);
        this.remainingView2 = (TextView) findViewById(R.id.txtIssuesRemaining2);
        this.remainingView3 = (TextView) findViewById(R.id.txtIssuesRemaining3);
    }
}
