/*
 * One adapter object serves four unrelated callback interfaces. Each callback method casts the
 * shared target and payload to the types it expects, so an instance only works for the callback
 * its creator pairs it with. A wrong pairing fails with a ClassCastException when the callback
 * runs.
 */
package com.evsanor.dravino.android.newspaperview;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.nativeflow.dialog.CopyArticleDialog;

import java.lang.ref.WeakReference;

import app.api.PagesetRequests;
import app.article.popup.SmartPopupWindow;
import app.layout4.Article;
import menu.StorageItem;
import app.network.Dispatcher;
import app.rpc.RpcRequest;
import app.rpc.RpcStub;

public final class ServiceCallbackAdapter implements u00.j_2, StorageItem.FilterListener, Continuation, u00.i_2 {

    public final Object target;
    public final Object payload;

    public ServiceCallbackAdapter(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    /**
     * Treats the input as a string and builds a collections request from it, with target as the
     * service and payload as the JSON body.
     */
    @Override
    public Object apply(Object o) {
        return PagesetRequests.collectionsRequest((String) o, (Service) target, (JsonObject) payload);
    }

    @Override
    public void onSelected(int id) {
        SmartPopupWindow popupWindow = (SmartPopupWindow) target;
        popupWindow.dismiss();

        popupWindow.dismiss();

        // The copy dialog opens only while the popup still holds a context, and payload must be
        // the article to copy.
        if (popupWindow.context != null)
            new CopyArticleDialog(popupWindow.context, (Article) payload).show();

    }

    @Override
    public boolean test(Object o) {
        Long uiDelta = (Long) o;

        // Passes when the target overlay is scaled or when the weakly referenced payload has
        // already been collected. The input value is not used in the decision.
        return ((PageOverlay)target).isScaled() || ((WeakReference) payload).get() == null;
    }

    @Override
    public Object then(Task task) {
        final Dispatcher dispatcher = (Dispatcher) target;

        // getResult only succeeds on a completed, successful task, so a failed task makes this
        // continuation throw.
        RpcStub result = (RpcStub) task.getResult();

        io.grpc.CallOptions channel = dispatcher.channel;
        // The RPC result is produced synchronously and wrapped in an already completed task, so
        // the continuation chain can go on.
        return Tasks.forResult(
                result.call((RpcRequest) payload, channel)
        );
    }
}
