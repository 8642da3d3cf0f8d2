/*
 * ArticleImages for comment attachments. Before each build it flags whether the first item is an
 * image attachment that wraps a video. While the flag is set, each thumbnail is wrapped in an
 * inflated video-attachment container. ArticleImages skips clearing its disposables on detach for
 * this type.
 */
package com.evsanor.dravino.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ch.laregione.app.R;

import java.util.List;

import app.layout4.Article2;
import app.pdfcache.PdfDocumentController;
import app.social.ImageAttachment;
import app.social.VideoAttachment;

public class CommentsImages extends ArticleImages {

    public boolean hasVideoAttachment;

    public CommentsImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void addItemView(LinearLayout containerHorizontal, View item, LinearLayout.LayoutParams layoutParams) {
        if (hasVideoAttachment) {
            // Inflated without a parent, so the row's layout params, applied when the container is
            // added, set its size.
            ViewGroup container = (ViewGroup) LayoutInflater.from(containerHorizontal.getContext()).inflate(R.layout.comment_video_attachment, null);
            // Index 0 puts the thumbnail first, so the container's own children draw on top of it.
            container.addView(item, 0);
            containerHorizontal.addView(container, layoutParams);
        } else {
            containerHorizontal.addView(item, layoutParams);
        }
    }

    @Override
    public final void setImages(List<Article2> images, Article2 selectedImage, PdfDocumentController pdfController, int screenWidth) {
        // Only the first item is inspected; the flag is recomputed on every call.
        hasVideoAttachment = false;
        if (images.size() > 0) {
            if (images.get(0) instanceof ImageAttachment) {
                final ImageAttachment image = (ImageAttachment) images.get(0);
                if (image.attachment instanceof VideoAttachment) {
                    hasVideoAttachment = true;
                }
            }
        }
        // The flag has to be set before this call, since the base build calls addItemView for each
        // thumbnail.
        super.setImages(images, selectedImage, pdfController, screenWidth);
    }
}
