package app.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;

import com.applovin.mediation.adapters.prebid.managers.MaxRewardedManager;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

import app.article3.BaseActivity;
import app.ui3.BitmapViewTarget;

import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

import openbook.NewspaperOpener;

public final class TaskDispatcher implements Runnable {

    public final int kind;

    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public TaskDispatcher(Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;

        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                BitmapTask.Target target = (BitmapTask.Target) arg1;
                if (!target.isTagMatching() || target.owner().cancelled.get()) return;

                final View view = (View) arg2;
                if (view instanceof BitmapViewTarget) {
                    ((BitmapViewTarget) view).setViewImageBitmap((Bitmap) arg3);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap((Bitmap) arg3);
                }
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }

                if (target.placeholder != null && target.placeholder.get() != null) {
                    target.placeholder.get().setVisibility(View.INVISIBLE);
                }
                return;
            }
            case 1: {
                MaxRewardedManager.a(
                    (MaxRewardedManager) arg1, (Activity) arg2, (String) arg3
                );
                return;
            }
            case 2: {
                WebViewClientProxyApi.WebViewClientImpl.s(
                    (WebViewClientProxyApi.WebViewClientImpl) arg1, (WebView) arg2, (WebResourceRequest) arg3
                );
                return;
            }
            default: {
                NewspaperOpener.openIfDownloaded(
                    (BaseActivity) arg1, (NewspaperInfo) arg2, (Runnable) arg3
                );
                return;
            }
        }
    }
}
