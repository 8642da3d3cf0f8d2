// Stand-in for androidx.webkit.internal.WebViewRenderProcessImpl (androidx.webkit:webkit): the shrunk build's name; built empty, then given the renderer's boundary interface, to which terminate is handed on.
package renderer;

import androidx.webkit.WebViewRenderProcess;

import org.chromium.support_lib_boundary.WebViewRendererBoundaryInterface;

public final class PrintThread extends WebViewRenderProcess {
    /** The WebView renderer this object stands for; null until it is set. */
    public WebViewRendererBoundaryInterface boundary;

    /** Ends the renderer process; false when there is none or it could not be ended. */
    @Override
    public boolean terminate() {
        return boundary != null && boundary.terminate();
    }
}
