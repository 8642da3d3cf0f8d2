/*
 * Turns the publication found for a newspaper into an order. It copies the open options onto a
 * fresh OrderController, fills in the publication id, date and service, attaches an
 * OrderCompletedCallback and submits the order. NewspaperOpener.loadAndOpen subscribes it when the
 * issue is not usable in the library.
 */
package openbook;

import app.DraviNoApp;
import app.article3.BaseActivity;
import app.core.ValueHolder;
import com.applovin.impl.p8_2;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

public final class OrderCompletionConsumer implements u00.e_2 {

    public final NewspaperInfo info;
    public final BaseActivity activity;
    public final OrderController.OpenOptions options;
    public final Runnable onDone;

    public OrderCompletionConsumer(NewspaperInfo info,
                                   BaseActivity activity,
                                   OrderController.OpenOptions options,
                                   p8_2 onDone) {
        this.info = info;
        this.activity = activity;
        this.options = options;
        this.onDone = onDone;
    }

    @Override
    public void accept(Object result) {
        // The result must be a ValueHolder; a null value means no publication was found, and then
        // no order is placed.
        ValueHolder unit = (ValueHolder) result;
        final Publication publication = (Publication) unit.value;

        if (publication != null) {
            // A missing date falls back to the publication's issue date, and the order uses it
            // through controller.issueDate.
            if (info.date == null) {
                info.date = publication.issueDate;
            }
            OrderController controller = DraviNoApp.getExistingInstance().createOrderController(activity);
            controller.publicationId = publication.cid;
            controller.info = options.info;
            controller.refresh = options.refresh;
            controller.hasAccess = options.hasAccess;
            controller.skipDownload = options.skipDownload;
            controller.isDigital = options.isDigital;
            controller.isAutoOpen = options.isAutoOpen;
            controller.isPaid = options.isPaid;
            controller.isTrial = options.isTrial;
            controller.isArchive = options.isArchive;
            controller.issueDate = info.date;
            // The service is looked up by the info's region name.
            controller.service = DraviNoApp.getExistingInstance()
                    .getServiceManager()
                    .getService(info.region);
            // The callback gets the same info and completion task, so a successful order can open
            // the issue afterwards.
            controller.finishCallback = new OrderCompletedCallback(publication, options, activity, info, onDone);
            controller.submitOrder();
        }
    }
}
