/*
 * Answers AutoTranslateDialog. Confirming does nothing, while rejecting opens the translation
 * screen through the app router on the host fragment's router fragment.
 */
package app.article.popup;

import app.DraviNoApp;
import app.ui.autotranslate.AutoTranslateDialog;

import com.evsanor.dravino.android.reading.nativeflow.ArticleFlowController;

public final class RouterFragmentNavigator implements AutoTranslateDialog.DialogCallback {

    public final ArticleFlowController host;

    public RouterFragmentNavigator(final ArticleFlowController host) {
        this.host = host;
    }

    @Override
    public void onConfirm() {
        //do nothing
    }

    @Override
    public void onReject() {
        // Needs an existing app instance and a host whose fragment is attached.
        DraviNoApp.getExistingInstance().getRouter().openTranslation(this.host.getFragment().getRouterFragment());
    }
}
