package app.lambdas;

import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.layout4.Article;

/**
 * Listener of the article menu of the page reader: the user opens an article, its text view or
 * flow, the payment dialog, or asks to reload. Each action is handled by the subclass the menu is
 * given; this base handles none. The menu holds it as its SettingsLauncher: the menu's settings
 * entry and its closing reach the reader here. Also moves files between storage folders.
 */
public class LayoutListener extends SettingsLauncher {

    @Override
    public void openSettings() {
        onSettingsClick();
    }

    @Override
    public void onMenuClosed() {
        onDismiss();
    }

    public void onArticleOpen(Article article) {
        // Handled by the reader's listener.
    }

    public void onShowArticleFlow(Article article) {
        // Handled by the reader's listener.
    }

    public void onOpenPaymentDialog() {
        // Handled by the reader's listener.
    }

    public void onRefresh() {
        // Handled by the reader's listener.
    }

    public void onTextViewRequested(Article article, View view) {
        // Handled by the reader's listener.
    }

    /** The menu was closed. */
    public void onDismiss() {
        // Handled by the reader's listener.
    }

    /** An article's title changed (lead name, new title). */
    public void onArticleTitleChanged(String leadName, String title) {
        // Handled by the reader's listener.
    }

    /** An article's page number changed. */
    public void onArticlePageNumberChanged(int pageNumber, String leadName) {
        // Handled by the reader's listener.
    }

    /** The menu's settings entry was picked. */
    public void onSettingsClick() {
        // Handled by the reader's listener.
    }

    /** The menu's text view entry was picked. */
    public void onTextViewClick() {
        // Handled by the reader's listener.
    }

    /**
     * Moves {@code from} to {@code to}: a rename when both are on the same storage, else a copy
     * followed by deleting the source. {@code mode} is the storage's move mode (kept for the
     * caller's form; every mode moves the same way).
     */
    public static void moveFile(File from, File to, Object mode) throws IOException {
        if (from.renameTo(to)) {
            return;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        if (!from.delete()) {
            from.deleteOnExit();
        }
    }
}
