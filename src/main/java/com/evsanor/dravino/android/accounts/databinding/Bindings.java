/*
 * Holds one static lookup that every accounts binding uses, so missing views fail the same way.
 */
package com.evsanor.dravino.android.accounts.databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** The required-view lookup the accounts bindings share. */
final class Bindings {
    private Bindings() {
    }

    /**
     * Searches below root; a null result throws NullPointerException naming the id's resource, and
     * T is taken unchecked from the caller's field.
     */
    static <T extends View> T require(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
