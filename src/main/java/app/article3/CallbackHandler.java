/*
 * Multi-purpose callback whose behavior is chosen by kind, with target and data cast to what each
 * branch expects. As an RxJava Consumer, kind 1 handles the result of a comment action by
 * requesting a direct link. Kind 0 and every other value handle an error during device
 * authentication. As a FilterListener, it ignores kind and opens the postpone-sleep picker for a
 * BaseActivity. A target or data of the wrong type for the branch throws ClassCastException.
 */
package app.article3;

import androidx.appcompat.app.AlertDialog;

import ch.laregione.app.R;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.DraviNoApp;
import app.api.SpamReasons;
import app.auth2.DeviceAuthController;
import app.collections.api.CommentRepository;
import app.settings.CommentsDismissListener;
import app.social.Comment;
import app.tasks.MultiCallback;
import app.ui3.MenuPopup;
import accounts.MultiActionDialogListener;
import menu.StorageItem.FilterListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import logging.Logger;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class CallbackHandler implements FilterListener, Consumer<Object> {
    public final Object data;
    /**
     * Selects the branch in accept; onSelected does not read it.
     */
    public final int kind;
    public final Object target;

    public CallbackHandler(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        switch (this.kind) {
            case 0:
            default:
                // Here obj is cast to Throwable but not used further; target must be a
                // DeviceAuthController and data the Service being authenticated.
                Throwable throwable = (Throwable) obj;
                DeviceAuthController deviceAuthController = (DeviceAuthController) this.target;
                // getClass() throws NullPointerException when target is null.
                deviceAuthController.getClass();
                Service service = (Service) this.data;
                String url = service.getUrl();
                String name = service.getName();
                // The service's URL and name are saved only while the service manager holds no
                // services. A failing save is logged and swallowed.
                if (deviceAuthController.serviceManager.getServices().isEmpty()) {
                    try {
                        deviceAuthController.authStorage.save(url, name);
                        return;
                    } catch (Exception exception) {
                        Logger.log(exception);
                        return;
                    }
                }
                return;
            case 1:
                // For kind 1, obj is a JsonElement that is not read further; target is the
                // comments thread view and data the Comment.
                JsonElement jsonElement = (JsonElement) obj;
                BaseCommentsThreadView baseCommentsThreadView = (BaseCommentsThreadView) this.target;
                // The progress dialog is closed before the follow-up request starts.
                baseCommentsThreadView.dismissProgressDialog();
                CommentRepository commentRepository = baseCommentsThreadView.repository;
                Service threadService = baseCommentsThreadView.service;
                String commentsId = baseCommentsThreadView.commentsModel.articleId;
                String commentKey = ((Comment) this.data).commentKey;
                commentRepository.getClass();
                // Requests the direct link for the thread's service, article id and comment key,
                // and delivers the result on the main thread.
                Single<?> single = SpamReasons.getDirectLink(threadService, commentsId, commentKey).observeOn(AndroidSchedulers.mainThread());
                MultiCallback callback = new MultiCallback(baseCommentsThreadView, 14);
                com.google.android.gms.internal.ads.l_2 errorHandler = new com.google.android.gms.internal.ads.l_2(5);
                // Both handlers are expected to be RxJava 2 consumers (MultiCallback kind 14, l_2 kind 5).
                ConsumerSingleObserver<Object> subscriber = new ConsumerSingleObserver<Object>((Consumer<Object>) (Object) callback, (Consumer<Throwable>) (Object) errorHandler);
                ((Single<Object>) single).subscribe(subscriber);
                // Adding the observer to the view's disposables means disposing them also cancels
                // this pending request.
                baseCommentsThreadView.disposables.add(subscriber);
                return;
        }
    }

    @Override // menu.StorageItem.FilterListener
    public void onSelected(int position) {
        BaseActivity baseActivity = (BaseActivity) this.target;
        baseActivity.getClass();
        ((MenuPopup) this.data).dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity, R.style.Theme_Dravino_Info_Dialog_Alert);
        builder.setTitle(R.string.postpone_sleep);
        builder.setSingleChoiceItems(DraviNoApp.getExistingInstance().getUserSettings().getPostponeSleepLabels(), DraviNoApp.getExistingInstance().getUserSettings().getPostponeSleepIndex(), new MultiActionDialogListener(baseActivity, 3));
        builder.setNegativeButton(R.string.btn_cancel, new CommentsDismissListener(1));
        builder.create().show();
    }
 }
