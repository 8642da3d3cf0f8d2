/*
 * Bundles several unrelated callbacks into one class: target and source are cast differently by
 * each entry point, and accept() also uses the type code to pick a branch. It serves as an
 * ExoPlayer provider, an LRU garbage-collection pass, a consumer of upload, share-text and
 * search-filter results, a task that writes a bitmap to a PNG file, and a menu handler that
 * deletes article collections behind a progress dialog. Each entry point assumes the instance was
 * built with the types it casts to, and a mismatch fails with ClassCastException only when that
 * method runs.
 */
package com.evsanor.dravino.android.newspaperview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import app.api.CollectionApi;

import app.DraviNoApp;

import app.bridge.o0_2;

import ch.laregione.app.R;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.dravino.android.search.SearchAutoComplete;

import app.files.IoUtils;

import io.flutter.plugins.videoplayer.VideoAsset;
import io.flutter.plugins.videoplayer.VideoPlayer;
import io.flutter.plugins.videoplayer.platformview.PlatformViewVideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

import menu.StorageItem;

import app.layout4.Article;
import app.layout4.Issue;

import pj.o1_2;

import app.article.popup.DismissDialogTask;
import app.article.popup.SmartPopupWindow;

import app.share2.ShareHelper;

import app.social.Artifact;

import app.analytics.ReadingEventListener;

import util.StringUtils;

public final class MultiActionHandler implements q00.d_2, StorageItem.FilterListener, VideoPlayer.ExoPlayerProvider, u00.e_2, uj.m_2 {
    /**
     * Type codes read by accept(): 3 handles an attachment upload response, 4 shares article text,
     * and any other value forwards a search filter error.
     */
    public final int type;
    public final Object target;
    public final Object source;

    public MultiActionHandler(int type, Object target, Object source) {
        this.type = type;
        this.target = target;
        this.source = source;
    }

    @Override
    public androidx.media3.exoplayer.ExoPlayer get() {
        // Requires target to be a Context and source a VideoAsset; the player is built fresh on
        // every call.
        return PlatformViewVideoPlayer.a((Context) this.target, (VideoAsset) this.source);
    }

    // Runs one LRU garbage collection pass and logs its timings when debug logging is on.
    @Override
    public Object get_2() {
        // The active targets come from the target object and are handed to the target-removal step
        // so that pass can consult them.
        SparseArray<o1_2> activeTargets = ((pj.o_2) this.target).k;
        pj.t_2 collector = (pj.t_2) this.source;
        pj.t_2.b_2 params = collector.b;
        long threshold = params.a;
        long upperBound = -1L;
        pj.t_2.c_2 result;
        // A threshold of -1 disables collection entirely, so the cache is not queried at all.
        if (threshold == -1L) {
            uj.k_2.a("LruGarbageCollector", "Garbage collection skipped; disabled");
            result = new pj.t_2.c_2();
        } else {
            pj.q_2 delegate = collector.a;
            long cacheSize = delegate.a();
            long minimumSize = params.a;
            // For example, a cache size of 400 with a threshold of 500 is logged and skipped
            // without removing anything.
            if (cacheSize < minimumSize) {
                uj.k_2.a("LruGarbageCollector",
                        b8.b_2.i(cacheSize, "Garbage collection skipped; Cache size ", " is lower than threshold ").append(minimumSize)
                        .toString());
                result = new pj.t_2.c_2();
            } else {
                long startTime = System.currentTimeMillis();
                // Ten percent of the delegate's count is taken and truncated: a count of 25000
                // gives 2500, which the cap below lowers to 1000, while a count of 9 gives 0.9,
                // which truncates to 0.
                int count = (int) (10 / 100.0F * delegate.m());
                if (count > 1000) {
                    uj.k_2.a("LruGarbageCollector",
                            android.support.v4.media.a_2.i(count,
                            "Capping sequence numbers to collect down to the maximum of 1000 from "));
                    count = 1000;
                }
                long countedTime = System.currentTimeMillis();
                // With a count of zero, no buffer is filled and upperBound stays at -1 for both
                // removals.
                if (count != 0) {
                    // A buffer with capacity count is filled by two passes over the delegate, and
                    // the head of its queue becomes the upper bound.
                    pj.t_2.d_2 buffer = new pj.t_2.d_2(count);
                    delegate.n(new pj.r_2(buffer));
                    delegate.l(new pj.s_2(buffer));
                    upperBound = buffer.a.peek().longValue();
                }
                long determinedTime = System.currentTimeMillis();
                // Targets are removed before documents, and each step is bracketed by timestamps
                // so the log can show how long each phase took.
                int removedTargets = delegate.h(upperBound, activeTargets);
                long targetsRemovedTime = System.currentTimeMillis();
                int removedDocuments = delegate.f(upperBound);
                long documentsRemovedTime = System.currentTimeMillis();
                // Timestamps are always taken, but the report string is assembled only when this
                // check passes.
                if (uj.k_2.c()) {
                    StringBuilder builder = o0_2.c(android.support.v4.media.session.d_2.c(countedTime
                            - startTime, "ms\n",
                            new StringBuilder("LRU Garbage Collection:\n\tCounted targets in ")));
                    Locale locale = Locale.ROOT;
                    uj.k_2.a("LruGarbageCollector",
                            o0_2.c(o0_2.c(o0_2.c(builder.append("\tDetermined least recently used " + count
                            + " sequence numbers in " + (determinedTime - countedTime) + "ms\n").toString())
                            .append("\tRemoved " + removedTargets + " targets in " + (targetsRemovedTime - determinedTime)
                            + "ms\n").toString())
                            .append("\tRemoved " + removedDocuments + " documents in " + (documentsRemovedTime - targetsRemovedTime)
                            + "ms\n").toString())
                            .append("Total Duration: " + (documentsRemovedTime - startTime) + "ms").toString());
                }
                result = new pj.t_2.c_2();
            }
        }
        return result;
    }

    @Override
    public void accept(Object argument) {
        // Only this method looks at type; the other interface methods ignore it.
        switch (this.type) {
            case 3: {
                JsonObject jsonObject = (JsonObject) argument;
                AddCommentView addCommentView = (AddCommentView) this.target;
                Uri uri = (Uri) this.source;
                // The progress indicator is hidden before the null check, so it also disappears
                // when no response object arrives.
                View uploadProgress = addCommentView.uploadProgress;
                uploadProgress.setVisibility(View.GONE);
                if (jsonObject != null) {
                    Artifact artifact = new Artifact(0);
                    // Both capitalizations of the keys are accepted. If neither ArtifactId nor
                    // artifactId is present, an Artifact with its constructor defaults is still
                    // added.
                    if (jsonObject.has("ArtifactId")) {
                        artifact.artifactId = jsonObject.get("ArtifactId").getAsLong();
                        artifact.objectId = jsonObject.get("FileId").getAsString();
                        jsonObject.get("Uri").getAsString();
                    } else if (jsonObject.has("artifactId")) {
                        artifact.artifactId = jsonObject.get("artifactId").getAsLong();
                        artifact.objectId = jsonObject.get("fileId").getAsString();
                        jsonObject.get("uri").getAsString();
                    }
                    ArrayList<Artifact> arrayList = addCommentView.attachments;
                    arrayList.add(artifact);
                    // The list has at least one entry right after the add, so this always shows
                    // the attachment list.
                    int visibility = arrayList.size() > 0 ? View.VISIBLE : View.GONE;
                    addCommentView.attachmentList.setVisibility(visibility);
                    ImageView createAttachmentPreview = addCommentView.createAttachmentPreview(artifact, addCommentView.attachmentList);
                    // The preview's parent container is what goes into the list, so the ImageView
                    // must already sit inside a parent when it is returned.
                    addCommentView.attachmentList.addView((View) createAttachmentPreview.getParent());
                    // The preview shows the local URI held in source, not a server-side copy.
                    createAttachmentPreview.setImageURI(uri);
                }
                return;
            }
            case 4: {
                String str = (String) argument;
                Article article = (Article) this.target;
                // A missing title yields an empty first part. The title, a blank-line separator
                // and the argument are then joined through StringUtils.concat.
                String newSubtitle = article.getTitle(true) != null ? article.getTitle(true).text : "";
                Issue article_ref = article.issueRef;
                String shareText = StringUtils.concat(newSubtitle, "\n\n", str);
                ShareHelper.shareArticleText((Activity) this.source, article, article_ref, shareText);
                // The read is reported after the share request is handed off, using the same issue
                // reference.
                ShareHelper.reportRead(article, article.issueRef);
                return;
            }
            default: {
                // In this branch source holds the query text that was being filtered when the
                // error arrived.
                CharSequence charSequence = (CharSequence) this.source;
                Throwable throwable = (Throwable) argument;
                SearchAutoComplete.onFilterError((SearchAutoComplete) this.target, charSequence, throwable);
                return;
            }
        }
    }

    /**
     * Saves the bitmap as PNG, stopping early if the subscriber has disposed, and always recycles
     * the bitmap and completes afterwards; a failure is only logged.
     */
    @Override
    public void b(z00.c_2.a_2 emitter) {
        File file = (File) this.target;
        Bitmap bitmap = (Bitmap) this.source;
        int i = BaseRenderView.MAX_SNAP_DISTANCE;
        try {
            // Parent directories are created before the first disposal check, so they can exist
            // even when nothing is written.
            file.getParentFile().mkdirs();
            if (emitter.a()) {
                return;
            } else {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    // Disposal is checked again after the stream is opened, so a cancellation
                    // between the two checks still skips encoding.
                    if (emitter.a()) {
                        return;
                    } else {
                        // PNG is lossless, so the quality argument of 100 has no effect on the
                        // output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    }
                } finally {
                    // The stream is closed in this finally block even on the early return above.
                    IoUtils.closeQuietly(fileOutputStream);
                }
            }
        } catch (Throwable saveError) {
            t80.a_2.a(saveError);
        } finally {
            // This outer finally also runs after early returns, so the caller must not use the
            // bitmap again once this task has run.
            try {
                bitmap.recycle();
            } catch (Throwable recycleError) {
                t80.a_2.a(recycleError);
            }
            // Completion is signalled after a logged error as well, so subscribers see completion
            // in every case.
            emitter.b();
        }
    }

    @Override
    public void onSelected(int position) {
        SmartPopupWindow smartPopupWindow = (SmartPopupWindow) this.target;
        Context context = smartPopupWindow.context;
        // The dialog is indeterminate and uses the popup's context for both the window and the
        // "processing" text.
        ProgressDialog dialog = ProgressDialog.show(context, null, context.getString(R.string.dlg_processing), true);
        dialog.show();
        // The article is passed to the analytics listener before the delete request is issued.
        ReadingEventListener articleTracker = DraviNoApp.getExistingInstance().getAnalytics();
        Article article2 = (Article) this.source;
        articleTracker.showDialog(article2);
        // The delete request is keyed by the article's root display name, and its results are
        // delivered on the scheduler returned by r00.a_2.a().
        q00.b_2 observable2 = CollectionApi.deleteArticleCollections(smartPopupWindow.service, article2.getRootDisplayName()).f(r00.a_2.a());
        DismissDialogTask dismissDialogTask = new DismissDialogTask(smartPopupWindow, dialog);
        // The observer wraps a task that receives both the popup and the progress dialog, so the
        // dialog's fate is tied to the request's outcome.
        y00.f_2 observer = new y00.f_2(dismissDialogTask);
        observable2.a(observer);
        // Adding the observer to the popup's disposables lets the request be disposed together
        // with the popup.
        smartPopupWindow.disposables.add(observer);
    }
}
