/*
 * Compose panel for writing a new comment or editing an existing one on an article thread, with
 * optional media attachments. The host gives it a thread through setCommentsThread and a Handler.
 * It then calls startNewComment or editComment to reset the text and attachments, uploadAttachment
 * to send media, and submitComment to send the comment. Text edits and submission report to the
 * host only through handler messages (200002, 200003, 200004). Submission builds either a
 * form-encoded REST POST or a repository task chain, depending on NetworkUtils.isRestApiEnabled.
 * Every upload and submit subscription is added to disposables.
 */
package com.evsanor.dravino.android.reading.nativeflow.comments;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;



import app.homefeed.ActionClickListener2;

import app.callbacks2.ForwardingCallback;
import app.media.EventCallbackHandler;

import app.bridge.ServiceResponseMapper;
import app.bridge.ViewResultConsumer;

import ch.laregione.app.R;

import com.braze.ui.inappmessage.views.c_2;
import com.bumptech.glide.Glide;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.evsanor.dravino.android.newspaperview.MultiActionHandler;

import e10.m_2;
import e10.p_2;
import e10.v_2;

import java.net.URLEncoder;
import java.util.ArrayList;

import app.comments.CommentTask;
import app.comments.BottomPanelClickListener;
import app.comments.CommentClickHandler;

import app.collections.api.CommentPostTask;
import app.collections.api.CommentRepository;
import app.collections.api.CommentThreadMapper;

import app.core.NetworkUtils;

import app.social.Artifact;
import app.social.ArticleComments;
import app.social.Comment;

import s00.a_2;

import y00.g_2;

import app.DraviNoApp;

public class AddCommentView extends FrameLayout {

    /**
     * Null until the host assigns it (CommentsThreadView does so in showLoading). The text watcher
     * checks for null, but submitComment does not, so it must be set before submitting.
     */
    public Handler handler;
    /**
     * Artifacts of the comment being composed. Both start methods clear it, and in the REST path
     * each artifactId becomes a fileIds form field.
     */
    public final ArrayList<Artifact> attachments = new ArrayList<>();
    public final LinearLayout attachmentList;
    public final TextView commentText;
    public final ProgressBar uploadProgress;
    /**
     * Used only as the repository for the non-REST submit path.
     */
    public CommentRepository commentApi;
    /** No flags set. */
    public static final int NO_FLAGS = 0;

    /**
     * Collects the subscriptions created by uploadAttachment and submitComment.
     */
    public final a_2 disposables = new a_2();
    /**
     * Thread the comment is posted to; submitComment does nothing beyond hiding the keyboard while
     * this is null.
     */
    public ArticleComments commentsThread;
    /**
     * Parent comment when replying (null for a top-level comment) or the comment being edited. In
     * both cases its postId is sent as parentPostId in the REST path.
     */
    public Comment currentPost;
    public boolean editing;
    public AddCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        DraviNoApp.getExistingInstance().getAppComponent().inject(this);

        LayoutInflater.from(context).inflate(R.layout.article_comments_add_view, this);

        View addPhoto = findViewById(R.id.comment_add_photo);
        View addVideo = findViewById(R.id.comment_add_video);

        attachmentList = (LinearLayout) findViewById(R.id.attachment_list);
        commentText = (TextView) findViewById(R.id.comment_text);
        uploadProgress = (ProgressBar) findViewById(R.id.upload_progress);
        // A range of 0–100 matches the percentage that UploadListener computes.
        uploadProgress.setMax(100);
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a handler is attached are not reported, so the post button
                // keeps its current state.
                if (handler != null) {
                    // 200002 enables the post button, 200003 disables it
                    handler.sendEmptyMessage(s.length() > 0 ? 200002 : 200003);
                }
            }
        });

        addPhoto.setOnClickListener(new c_2(this, 6));
        addVideo.setOnClickListener(new ActionClickListener2(this, 5));

        findViewById(R.id.bottom_panel).setOnClickListener(new BottomPanelClickListener());
    }

    public void setCommentsThread(ArticleComments commentsThread) {
        this.commentsThread = commentsThread;
    }

    public final void startNewComment(Comment postComment) {
        this.editing = false;
        this.currentPost = postComment;
        // Attachment data and preview rows are cleared together so the list and the views stay in
        // step; the list's visibility is left as it was.
        this.attachments.clear();
        attachmentList.removeAllViews();
        commentText.setText("");
    }

    public final void editComment(Comment comment) {
        this.currentPost = comment;
        this.editing = true;
        this.attachments.clear();
        if (comment.artifacts != null) {
            attachments.addAll(comment.artifacts);
        }
        attachmentList.removeAllViews();
        // The preview list is hidden when the edited comment has no artifacts.
        attachmentList.setVisibility(attachments.size() > 0 ? View.VISIBLE : View.GONE);
        for (final Artifact artifact : attachments) {
            ImageView iv = createAttachmentPreview(artifact, attachmentList);
            View iv_content = (View) iv.getParent();
            // The inflated row was not attached to a parent, so the image's parent view is added
            // to the list here.
            attachmentList.addView(iv_content);
            // preview size in the url is capped to the screen width
            Glide.with(iv.getContext())
                    .load(artifact.previewUrl.replaceAll("w[0-9]+-h[0-9]+", "w"
                            + (artifact.width > Artifact.screenWidth ? Artifact.screenWidth : artifact.width) + "-h"
                            + (artifact.height > Artifact.screenWidth ? Artifact.screenWidth : artifact.height)))
                    .into(iv);
        }
        // Setting the text fires afterTextChanged, so the post button state follows the edited
        // comment's text.
        commentText.setText(comment.text);
    }

    /**
     * Shows the progress bar and subscribes to a CommentTask upload of mediaUri. Success goes to
     * MultiActionHandler(3) with the same URI and failure to EventCallbackHandler(13); the bar is
     * not hidden here.
     */
    public final void uploadAttachment(final Uri mediaUri) {
        uploadProgress.setVisibility(View.VISIBLE);
        CommentTask upload = new CommentTask(this, mediaUri, 0);
        q00.r_2 request = new p_2<>(upload)
                .o(n10.a_2.c)
                .i(r00.a_2.a());
        MultiActionHandler onUploaded = new MultiActionHandler(3, this, mediaUri);
        EventCallbackHandler onError = new EventCallbackHandler(this, 13);
        g_2 subscriber = new g_2<>(onUploaded, onError);
        request.c(subscriber);
        disposables.c(subscriber);
    }

    /**
     * Inflates a preview row without attaching it; the caller adds it. The row and its artifact go
     * to the click handler, and the attachments parameter shadows the field.
     */
    public final ImageView createAttachmentPreview(final Artifact artifact, final LinearLayout attachments) {
        View iv_content = LayoutInflater.from(attachmentList.getContext()).inflate(R.layout.add_comment_attachment_preview, attachments, false);
        ImageView iv = (ImageView) iv_content.findViewById(R.id.preview);
        iv.setOnClickListener(new CommentClickHandler(this, iv_content, artifact, 0));
        return iv;
    }

    public final void submitComment() {
        InputMethodManager imm = (InputMethodManager) DraviNoApp.getExistingInstance().appContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the null-thread check, so it closes even when nothing is
        // sent.
        imm.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
        if (commentsThread == null) {
            return;
        }

        // Signals the host that submission started before the request is built.
        handler.sendEmptyMessage(200004);

        q00.r_2 request;
        CommentRepository repository = commentApi;
        ArticleComments thread = commentsThread;
        Service service = thread.service;
        boolean isEditing = this.editing;
        Comment parentPost = currentPost;
        String commentTextStr = commentText.getText().toString();
        // In the REST path this selects the endpoint "articlecomments/EditComment" or
        // "articlecomments/PostComment"; otherwise it is passed to CommentPostTask.
        String postName = isEditing ? "EditComment" : "PostComment";
        if (NetworkUtils.isRestApiEnabled()) {
            String issueId = thread.issueId;
            String articleId = thread.articleId;
            String articleTitle = thread.articleTitle;
            StringBuilder fileIds = new StringBuilder();
            // Two attachments with ids 7 and 9 produce "&fileIds=7&fileIds=9".
            for (Artifact artifact : attachments) {
                fileIds.append("&fileIds=");
                fileIds.append(artifact.artifactId);
            }
            String parentPostId = parentPost != null ? parentPost.postId : null;
            String fileIdsStr = fileIds.toString();
            // Only subject and text are URL-encoded, using the one-argument URLEncoder.encode
            // (platform default charset). For example, title "A b" becomes subject=A+b.
            String body = "issueId=" + issueId + "&articleId=" + articleId + "&subject="
                    + URLEncoder.encode(articleTitle) + "&text=" + URLEncoder.encode(commentTextStr);
            if (parentPostId != null) {
                body = body + "&parentPostId=" + parentPostId;
            }
            // The fileIds part is appended only when there is at least one attachment.
            String formBody = !TextUtils.isEmpty(fileIdsStr) ? body + fileIdsStr : body;
            RestRequest restRequest = new RestRequest(service, "articlecomments/".concat(postName));
            restRequest.body = formBody;
            restRequest.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            v_2 response = restRequest.post();
            // Service responses are mapped by ServiceResponseMapper(service, 26).
            request = new e10.r_2<>(response, new ServiceResponseMapper(service, 26));
        } else {
            // Posting is followed by CommentThreadMapper, which receives the same edit flag,
            // parent, text, attachments and thread.
            CommentPostTask postTask = new CommentPostTask(repository, isEditing, parentPost, postName, thread,
                    commentTextStr, attachments);
            p_2 posted = new p_2<>(postTask);
            CommentThreadMapper mapper = new CommentThreadMapper(repository, isEditing,
                    parentPost, commentTextStr, attachments, thread);
            request = new m_2<>(posted, mapper);
        }
        // Both paths share the same result handling: ViewResultConsumer(13) on success and
        // ForwardingCallback(15) on failure.
        q00.r_2 observed = request.i(r00.a_2.a());
        g_2 subscriber = new g_2<>(new ViewResultConsumer(this, 13), new ForwardingCallback(this, 15));
        observed.c(subscriber);
        disposables.c(subscriber);
    }

    /** Shows the progress of an attachment upload on the view's progress bar. */
    public static final class UploadListener implements app.net.MultipartRequest.ProgressListener {
        public final AddCommentView view;

        public UploadListener(AddCommentView view) {
            this.view = view;
        }

        @Override
        public void onProgress(final long sent, final long total) {
            // View.post runs the update on the view's UI thread, so the ProgressBar is never
            // touched from the calling thread.
            view.post(new Runnable() {
                @Override
                public void run() {
                    // A total of zero or less is treated as unknown size, giving an indeterminate
                    // bar.
                    view.uploadProgress.setIndeterminate(total <= 0);
                    if (total > 0) {
                        // Computed in long arithmetic before the cast. For example, sent 512 of
                        // total 2048 gives 100*512/2048 = 25.
                        view.uploadProgress.setProgress((int) (100 * sent / total));
                    }
                }
            });
        }
    }
}
