package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import app.bridge.MultiplexAdapter;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.view.OrderImageView;

import app.api.MediaUrls;
import app.core.StorageUtils;
import app.db.tables.NewspaperDao;
import app.db.tables.SavePublicationAction;
import app.db.tables.EmptyAction;
import app.files.IoUtils;
import app.DraviNoApp;

import reactive.operators.ActionSource;
import reactive.schedulers.SchedulerProvider;
import app.lambdas.IndexedLambda;
import reactive.observers.CallbackObserver;

import logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;

public final class ThumbnailTask extends BitmapTask {

	public final ThumbnailRequest request;
	public boolean loaded;

	public ThumbnailTask(OrderImageView image, ThumbnailRequest request) {
		this.request = request;

		this.target.placeholder = new WeakReference<View>(null);
		this.target.bind(image, request.buildQueryString(), request.isCacheable);
    }

	@Override
	public void run() {
		if (!isActive() || request.getNewspaper().thumbnailUrl == null) return;
		try {
			int timeoutMs = 100;
			for (int i = 0; i < timeoutMs; i += 5) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					Logger.error(e);
					return;
				}
				if (!isActive()) return;
			}
			if (!isActive()) return;

			Bitmap bitmap = decodeThumbnail();
			if (bitmap != null && isActive()) {
				if (isActive()) {
					target.setImage(bitmap, false);
					loaded = true;
				}
			}
		} catch (Exception e) {
			Logger.instance.d(e);
		} finally {
			if (!loaded && !request.isCacheable && isActive()) {
				target.setImage(null, true);
			}
		}
	}

    public final Bitmap decodeThumbnail() {
        if (!isActive()) return null;
        ThumbnailRequest req = this.request;
        final String key = ImageLoaderManager.hashKey(req.buildQueryString());
        File file = new File(StorageUtils.getCacheDir("store_thumbnail/" + key.charAt(0)), key);

        Bitmap bmp = null;
        if (file.exists() && file.length() > 0) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);

                if (!isActive()) return null;

                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inPreferredConfig = Bitmap.Config.RGB_565;
                bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), o);
            } catch (Exception e) {
                Logger.instance.d(e);
            } finally {
                IoUtils.closeQuietly(fis);
            }
        }
        if (!isActive()) return null;

        if (bmp == null) {
            String baseUrl = null;
            Service s = req.findService();
            if (s != null) {
                baseUrl = MediaUrls.thumbnailUrls(s).e();
            }
            if (TextUtils.isEmpty(baseUrl)) return null;

            if (!isActive()) return null;
            bmp = decodeOrFetch(s, file,
                    MultiplexAdapter.newStringBuilder(baseUrl)
                            .append(req.buildQueryString())
                            .toString());
        }
        if (bmp == null || !isActive()) return null;

        Publication publication = req.getNewspaper();
        if (publication.pageCount <= 0 || publication.sortIndex <= 0) {
            publication.pageCount = bmp.getWidth();
            publication.sortIndex = bmp.getHeight();
            //send it in background
            final NewspaperDao dao = DraviNoApp.getExistingInstance().getNewspaperDao();
            final SavePublicationAction action = new SavePublicationAction(dao, publication);
            new ActionSource(action).subscribeOn(SchedulerProvider.io).subscribe(new CallbackObserver(new EmptyAction(), new IndexedLambda(13)));
        }
        return (isActive()) ? bmp : null;
    }
}
