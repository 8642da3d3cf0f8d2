/*
 * Abstract frame layout base that holds the article, an image, a caption and the PDF controller
 * for its subclasses. Only the article has a getter and only the controller a setter, so the other
 * fields are read and written directly.
 */
package com.evsanor.dravino.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.layout4.Article;
import app.layout4.Article2;
import app.pdfcache.PdfDocumentController;

public abstract class ArticleLayoutBase extends FrameLayout {

    public Article article;
    public Article2 image;
    public String caption;
    public PdfDocumentController pdfController;

    public ArticleLayoutBase(Context context) {
        super(context);
    }

    public ArticleLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleLayoutBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Article getArticle() {
        return article;
    }

    public void setPdfController(PdfDocumentController pdfController) {
        this.pdfController = pdfController;
    }

}
