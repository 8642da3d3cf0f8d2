/*
 * Runs one of four background jobs on `data`, chosen by `kind` in `call()`. Kind 0 builds a
 * thumbnail for the lowest selected page of a bookmark collection, with stacked shadows when
 * several pages are selected. Kind 1 reads a private app file named by `data` and parses it as
 * JSON, which `apply()` can then turn into a collection list. Kind 2 builds a new gRPC channel for
 * a `Dispatcher` and replaces its call options. Any other kind runs a named request against a
 * `Service` and returns a list of strings. The caller must pair each kind with the data type that
 * branch casts to, or `call()` throws `ClassCastException`.
 */
package app.bookmarks.collections;

import app.feed.FeedViewHolderFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import rpc.AuthCredentials;
import io.grpc.ManagedChannel;

import ch.laregione.app.R;

import com.applovin.impl.t8_2;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.core.Service;

import app.DraviNoApp;
import app.bitmap.PageBitmaps;
import app.files.IoUtils;
import app.api.NdRequest;
import app.hotspot.TextEndListener;
import channels.ContextChannelBuilder;
import config.ChannelConfig;
import remote.Dispatcher;
import com.google.android.gms.security.ProviderInstaller;
import stubs.CallStubs;
import util.LogUtil;
import util.TaskQueue;

import io.grpc.ManagedChannelProvider;
import io.grpc.ManagedChannelRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public final class BackgroundTask implements Callable, io.reactivex.functions.Function<Object, app.social.CollectionList> {
    /**
     * The job's input: a summary holder for kind 0, a file name for kind 1, a `Dispatcher` for
     * kind 2, a `Service` otherwise.
     */
    public final Object data;
    public final int kind;

    public BackgroundTask(Object data, int kind) {
        this.kind = kind;
        this.data = data;
    }

    /**
     * The function form (kind 2 with a collections view model as data): the collections JSON
     * array, from the cache file or the service, parsed into the sorted list.
     */
    @Override
    public final app.social.CollectionList apply(Object json) {
        // The cast fails unless the input is a Gson element, and Gson's `getAsJsonArray` throws
        // `IllegalStateException` when the element is not an array.
        return app.social.CollectionList.parseCollections(((com.google.gson.JsonElement) json).getAsJsonArray());
    }

    public final Object call() throws Exception {
        switch (kind) {
            case 0:
                BookmarkCollectionsAdapter.SummaryHolder data = (BookmarkCollectionsAdapter.SummaryHolder) this.data;
                Set<Integer> set = data.getAdapter().selectedPages;
                // Finds the smallest selected page number; for {7, 3, 5} the loop ends with 3. An
                // empty selection makes the first `next()` throw `NoSuchElementException`.
                Iterator<Integer> it = set.iterator();
                int page = it.next().intValue();
                while (it.hasNext()) {
                    Integer num = it.next();
                    page = num.intValue() < page ? num.intValue() : page;
                }

                Bitmap[] layers = PageBitmaps.loadPageLayers(data.getAdapter().issue.getPublication().getPagesDir(), page);
                // No layers, an empty array or a missing first layer all yield no bitmap.
                if (layers == null) return null;
                if (layers.length == 0) return null;
                Bitmap base = layers[0];
                if (base == null) return null;

                // The output takes its size and config from the first layer, and each non-null
                // layer is drawn at the origin, so later layers paint over earlier ones.
                Bitmap entirePage = Bitmap.createBitmap(base.getWidth(), layers[0].getHeight(), layers[0].getConfig());
                Canvas pageCanvas = new Canvas(entirePage);
                for (Bitmap layer : layers) {
                    if (layer != null) {
                        pageCanvas.drawBitmap(layer, new Matrix(), null);
                    }
                }
                int pagesVisible = set.size();
                if (pagesVisible == 1) {
                    return entirePage;
                }
                // Several pages: draw stacked shadows behind the page
                int dp = FeedViewHolderFactory.dpToPx(3);
                // Adds ten `dp` units of width and two of height for the shadows; if `dpToPx(3)`
                // gave 6, a 200×300 page becomes a 260×312 canvas.
                Bitmap finalImageWithShadow = Bitmap.createBitmap(entirePage.getWidth() + dp + (dp * 9), entirePage.getHeight() + (dp * 2), Bitmap.Config.ARGB_8888);
                Canvas finalImageCanvas = new Canvas(finalImageWithShadow);
                Drawable drawable = DraviNoApp.getExistingInstance().appContext.getResources().getDrawable(R.drawable.shadow2).mutate();
                // Shadows are drawn back to front so each covers the one before. With dp 6 and
                // width 200 the bounds are x 224–254, then 188–230, then 0–212.
                drawable.setBounds((dp * 4) + entirePage.getWidth(), dp * 5, (dp * 9) + entirePage.getWidth(), (entirePage.getHeight() + (dp * 2)));
                drawable.draw(finalImageCanvas);
                drawable.setBounds(entirePage.getWidth() - (dp * 2), dp * 3, (dp * 5) + entirePage.getWidth(), entirePage.getHeight() + (dp * 2));
                drawable.draw(finalImageCanvas);
                drawable.setBounds(0, 0, entirePage.getWidth() + (dp * 2), entirePage.getHeight() + (dp * 2));
                drawable.draw(finalImageCanvas);

                float offset = dp;
                // Shifting the page by one unit leaves the front shadow showing a unit past its
                // right and bottom edges.
                finalImageCanvas.drawBitmap(entirePage, offset, offset, null);
                // Only the shadowed copy is returned, so the intermediate page bitmap is freed
                // here.
                entirePage.recycle();
                return finalImageWithShadow;
            case 1:
                JsonParser parser = new JsonParser();
                // `openFileInput` reads from the app's private files directory, and a missing file
                // ends the call with `FileNotFoundException`.
                return parser.parse(IoUtils.readStreamToString(DraviNoApp.getExistingInstance().appContext.openFileInput((String)this.data)).toString());
            case 2: {
                Dispatcher dispatcher = (Dispatcher) this.data;
                Context context = dispatcher.context;
                ChannelConfig config = dispatcher.config;
                try {
                    // If the security provider cannot be updated, the failure is only logged and
                    // the channel is still built.
                    ProviderInstaller.installIfNeeded(context);
                } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IllegalStateException e) {
                    LogUtil.warn("GrpcCallProvider", "Failed to update ssl context: %s", e);
                }
                String host = config.host;
                // The served gRPC registry hands the target to its highest-priority working channel
                // provider; with none it throws ProviderNotFoundException ("No functional channel
                // service provider found ...").
                io.grpc.ManagedChannelBuilder<?> channelBuilder = io.grpc.ManagedChannelBuilder.forTarget(host);
                // Without SSL the channel talks plaintext to the host.
                if (!config.sslEnabled) {
                    channelBuilder.usePlaintext();
                }
                channelBuilder.keepAliveTime(30, TimeUnit.SECONDS);
                ContextChannelBuilder channelFactory = new ContextChannelBuilder(channelBuilder);
                channelFactory.context = context;
                // The cast in the next step requires that the wrapper builds a `ContextChannel`.
                ManagedChannel channel = channelFactory.build();
                dispatcher.queue.enqueue(new t8_2(8, dispatcher, (ContextChannelBuilder.ContextChannel) channel));

                // Rebuilds the call options with the credentials and the queue's executor
                io.grpc.CallOptions stubOptions = io.grpc.CallOptions.DEFAULT.withOption(CallStubs.STUB_TYPE_KEY, CallStubs.StubType.ASYNC);
                AuthCredentials credentials = dispatcher.credentials;
                io.grpc.CallOptions credentialOptions = stubOptions.withCallCredentials(credentials);
                TaskQueue.SerialExecutor executor = dispatcher.queue.executor;
                // `withExecutor` makes call callbacks run on the dispatcher queue's serial
                // executor. The async stub type and credentials come from the options built just
                // above.
                dispatcher.callOptions = credentialOptions.withExecutor(executor);
                LogUtil.debug("GrpcCallProvider", "Channel successfully reset.");
                return channel;
            }
            default: {
                // The list is handed to the listener on each `titles/cid` element and returned
                // once `execute` has finished with the service.
                ArrayList<String> bundleTitles = new ArrayList<>();
                NdRequest request = new NdRequest("get-user-bundles-titles", false);
                request.rootElement.getChild("titles").getChild("cid").setEndTextElementListener(new TextEndListener(bundleTitles, 3));
                request.execute((Service)this.data, null);
                return bundleTitles;
            }
        }
    }
}
