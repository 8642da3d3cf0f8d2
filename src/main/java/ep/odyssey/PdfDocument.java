/*
 * Wraps a native PDF document handle from the odyssey library. A constructor opens the file in one
 * of three ways, the synchronized render methods draw whole pages or slices into bitmaps, and
 * requestRelease frees the handle. The static initializer loads the library, initializes native
 * fields and registers fallback fonts; if any of that throws, isPDFSupported reports false. Each
 * page number passed to the public accessors and render methods is shifted down by the start page
 * offset before it reaches native code. The handle m_nativePdfDoc is the shared state: zero means
 * closed, and the render methods then return false without calling native code.
 */
package ep.odyssey;

import android.graphics.Bitmap;

import com.evsanor.dravino.android.core.mylibrary.Encryption;

import java.io.File;

import app.DraviNoApp;
import app.download.Issue;
import app.resourcedownload.OnlineViewResource;

import logging.Logger;

public class PdfDocument {
    /**
     * Set once by the static initializer; it stays false when loading the library or any later
     * setup step throws.
     */
    private static boolean IS_SUPPORTED;

    public static final class PdfException extends RuntimeException {
        public PdfException(String message) {
            super(message);
        }
    }

    public static boolean isPDFSupported() {
        return IS_SUPPORTED;
    }

    private final static long RENDER_TIMEOUT_MS = 100 * 1000;

    static {
        // Order matters: the library must be loaded before initFields and the native font
        // registration in addFallbackFonts can be called.
        try {
            System.loadLibrary("odyssey");
            initFields();
            addFallbackFonts();
            IS_SUPPORTED = true;
        } catch (Throwable th) {
            IS_SUPPORTED = false;
            Logger.log(th);
        }
    }

    public boolean m_isUseBitmapScaleDown = false;
    public float m_bitmapScaleDownThreshold = 0.7f;

    /**
     * Native document handle; 0 means not opened or already released. requestRelease writes it
     * while holding the object's monitor.
     */
    public long m_nativePdfDoc;
    private boolean m_isRenderAnnotation = false;
    private boolean m_isReplaceTextField = false;
    private String m_textFieldTitle = "PD_CUSTOMERINFO_0";
    private String m_textFieldText = "NOT FOR SALE. PRINTED BY NEWSSTAND. ALL RIGHTS RESERVED";
    /**
     * Subtracted from every public page number: with offset 2, page 5 becomes native page 3.
     */
    private int mStartPageOffset = 0;
    /**
     * Set before the handle is freed, so it can read true while a release is still in progress.
     */
    private boolean mIsReleased;
    private final String mPdfPath;

    public PdfDocument(Issue issue, int orientation, String downloadKey, String downloadUrl) {
        this(issue.getPdfFile(), issue, orientation, downloadKey, downloadUrl);
    }

    public PdfDocument(File path, Issue issue, int orientation, String downloadKey, String downloadUrl) {
        mPdfPath = path.getAbsolutePath();
        try {
            byte[] password;
            // issue.pageCount selects how the file is opened (the error report labels it
            // EncryptionType): 0 opens without a secret, 1 uses a password string, and any other
            // value uses a raw file key.
            switch (issue.pageCount) {
                case 0:
                    // The font directory is passed with a trailing slash, as in every open path
                    // here.
                    m_nativePdfDoc = createNativePdfDoc(mPdfPath, OnlineViewResource.pdfFontsResource.getDirectory().getAbsolutePath() + "/");
                    break;
                case 1:
                    password = Encryption.password(issue.certificate, orientation, downloadKey, downloadUrl, issue.getIssueId());
                    // A null result becomes an empty array, so new String and the native call both
                    // get a non-null value.
                    if (password == null) {
                        password = new byte[0];
                    }
                    // Decoded with the platform default charset; the same string serves as both
                    // user and owner password.
                    String pass = new String(password);
                    m_nativePdfDoc = createNativePdfDocWithPassword(mPdfPath, pass, pass, OnlineViewResource.pdfFontsResource.getDirectory().getAbsolutePath() + "/");
                    break;
                default:
                    password = Encryption.decrypt(issue.certificate, orientation, downloadKey, downloadUrl);
                    if (password == null) {
                        password = new byte[0];
                    }
                    m_nativePdfDoc = createNativePdfDocWithFileKey(mPdfPath, OnlineViewResource.pdfFontsResource.getDirectory().getAbsolutePath() + "/", password);
                    break;
            }
        } catch (Throwable th) {
            Logger.log(th);
            // Reports a PdfException carrying the path, open type, title and cause, then rethrows,
            // so the caller still sees the failure and no half-built object is returned.
            DraviNoApp.getExistingInstance().errorReporter.onError(new PdfException("Unable to open " + mPdfPath + " EncryptionType=" + issue.pageCount + " title=" + issue.getTitle() + " " + th.getMessage()));
            throw th;
        }
    }

    /**
     * Opens with the given password used as both user and owner password; failures here are
     * neither logged nor reported.
     */
    public PdfDocument(String path, String password) {
        mPdfPath = path;
        m_nativePdfDoc = createNativePdfDocWithPassword(mPdfPath, password, password, OnlineViewResource.pdfFontsResource.getDirectory().getAbsolutePath() + "/");
    }

    private static void addFallbackFonts() {
        String fontDir = OnlineViewResource.pdfFontsResource.getDirectory().getAbsolutePath() + "/";
        // All four CJK character collections share the one fallback font, and none is registered
        // when the file is absent.
        if (new File(fontDir + "fallback/DroidSansFallback.ttf").exists()) {
            addFontFallBack("Adobe-CNS1", fontDir + "fallback/DroidSansFallback.ttf");
            addFontFallBack("Adobe-Japan1", fontDir + "fallback/DroidSansFallback.ttf");
            addFontFallBack("Adobe-GB1", fontDir + "fallback/DroidSansFallback.ttf");
            addFontFallBack("Adobe-Korea1", fontDir + "fallback/DroidSansFallback.ttf");
        }
    }

    private static native boolean addFontFallBack(String fontFamilyStyle, String fontFile);

    private native long createNativePdfDoc(String pdfPath, String fontPath);

    private native long createNativePdfDocWithFileKey(String pdfPath, String fontPath, byte[] fileKey);

    private native long createNativePdfDocWithPassword(String pdfPath, String userPass, String OwnerPass, String fontPath);

    private native float getPageHeight(int page);

    private native float getPageWidth(int page);

    private static native void initFields();

    private void release() {
        releaseNativePdfDoc();
    }

    private native void releaseNativePdfDoc();

    private native boolean renderPage(Bitmap bitmap, int page, float widthRatio, float heightRatio);

    private native boolean renderPageWithBackground(Bitmap bitmap, int page, float widthRatio, float heightRatio, int backgroundColor);

    private native boolean renderSlice(Bitmap bitmap, int page, int x, int y, int sliceWidth,
                                       int sliceHeight, float widthRatio, float heightRatio);

    private native boolean renderSliceWithBackground(Bitmap bitmap, int page, int x, int y, int sliceWidth,
                                                     int sliceHeight, float widthRatio, float heightRatio, int backgroundColor);

    private native void setMapFilePath(String mapFilePath);

    private native void stopRender();

    /**
     * The page is shifted by mStartPageOffset before the native lookup, the same way getWidth does
     * it.
     */
    public float getHeight(int page) {
        return getPageHeight(page - mStartPageOffset);
    }

    public native int getPageCount();

    public String getPdfPath() {
        return mPdfPath;
    }

    public float getWidth(int page) {
        return getPageWidth(page - mStartPageOffset);
    }

    public boolean isReleased() {
        return mIsReleased;
    }

    /**
     * Synchronized so that rendering and release never use the handle at the same time; returns
     * false once the handle is 0.
     */
    public synchronized boolean renderPageSliceToBitmap(Bitmap bitmap, int page, int x, int y, int sliceWidth, int sliceHeight, float widthRatio, float heightRatio) {
        if (m_nativePdfDoc == 0) {
            return false;
        }
        return renderSlice(bitmap, page - mStartPageOffset, x, y, sliceWidth, sliceHeight, widthRatio, heightRatio);
    }

    public synchronized boolean renderPageSliceToBitmapWithBackground(Bitmap bitmap, int page, int x, int y, int sliceWidth, int sliceHeight, float widthRatio, float heightRatio, int backgroundColor) {
        if (m_nativePdfDoc == 0) {
            return false;
        }
        return renderSliceWithBackground(bitmap, page - mStartPageOffset, x, y, sliceWidth, sliceHeight, widthRatio, heightRatio, backgroundColor);
    }

    public synchronized boolean renderPageToBitmap(Bitmap bitmap, int page, float widthRatio, float heightRatio) {
        if (m_nativePdfDoc == 0) {
            return false;
        }
        return renderPage(bitmap, page - mStartPageOffset, widthRatio, heightRatio);
    }

    public synchronized boolean renderPageToBitmapWithBackground(Bitmap bitmap, int page, float widthRatio, float heightRatio, int backgroundColor) {
        if (m_nativePdfDoc == 0) {
            return false;
        }
        return renderPageWithBackground(bitmap, page - mStartPageOffset, widthRatio, heightRatio, backgroundColor);
    }

    /**
     * Sets the flag and calls stopRender outside the monitor, so it can interrupt a render that
     * currently holds the lock; the release itself then waits for that render to end.
     */
    public void requestRelease() {
        this.mIsReleased = true;
        stopRenderBitmap();
        synchronized (this) {
            // Zeroing the handle makes later render calls return false and makes repeated requests
            // skip the native release.
            if (m_nativePdfDoc != 0) {
                release();
                m_nativePdfDoc = 0;
            }
        }
    }

    public void setBitmapScaleDown(boolean status, float bitmapScaleDownThreshold) {
        m_isUseBitmapScaleDown = status;
        m_bitmapScaleDownThreshold = bitmapScaleDownThreshold;
    }

    public void setIsRenderAnnotation(boolean status) {
        m_isRenderAnnotation = status;
    }

    public void setIsRenderTextField(boolean status) {
        m_isReplaceTextField = status;
    }

    public void setStartPageOffset(int startPageOffset) {
        this.mStartPageOffset = startPageOffset;
    }

    public void setTextFieldText(String fieldText) {
        m_textFieldText = fieldText;
    }

    public void setTextFieldTitle(String fieldTitle) {
        m_textFieldTitle = fieldTitle;
    }

    public void stopRenderBitmap() {
        stopRender();
    }
}
