package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;

import app.ui3.BitmapViewTarget;

import app.api.NdRequest;
import app.core.NetworkUtils;
import app.core.TaskRunner;
import app.files.IoUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import logging.Logger;

public abstract class BitmapTask extends TaskRunner.ManagedTask {

    public final Target target = new Target();

    public final int keyHash() {
        Target target = this.target;
        return target.view != null && target.view.get() != null ? target.view.get().hashCode() : super.hashCode();
    }

    public final boolean isActive() {
        return target.isTagMatching() && !cancelled.get();
    }

    public final Bitmap decodeOrFetch(Service service, File file, String url) {
        try {
            if (!isActive()) return null;

            Bitmap bitmap = null;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPreferredConfig = Bitmap.Config.RGB_565;

            if (file.exists() && file.length() > 0) {
                try {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), o);
                } catch (Throwable e) {
                    Logger.error(e);
                }
            }
            if (!isActive()) return null;

            if (bitmap != null) {
                return bitmap;
            } else if (!NetworkUtils.isOnline()) {
                return null;
            }

            final File tmp = new File(file.getParent(), file.getName() + "_tmp");
            if (NdRequest.downloadFile(service, tmp, url)) {
                if (!isActive()) return null;

                try {
                    if (tmp.exists() && tmp.length() > 0) {
                        bitmap = BitmapFactory.decodeFile(tmp.getAbsolutePath(), o);
                        IoUtils.move(tmp, file, false);
                    }
                } catch (Throwable e) {
                    Logger.error(e);
                }
            }
            tmp.delete();
            return (isActive()) ? bitmap : null;

        } catch (Throwable e) {
            Logger.error(e);
            return null;
        }
    }

    public final class Target {

        public WeakReference<View> view;
        public WeakReference<View> placeholder;

        public Object key;

        public final void bind(View view, Object key, boolean resetImage) {
            this.key = key;
            this.view = new WeakReference<View>(view);

            if (view != null) {
                view.setTag(R.id.add_comment, key);
            }

            if (resetImage) {
                if (view instanceof BitmapViewTarget) {
                    ((BitmapViewTarget) view).setViewImageBitmap(null);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(null);
                }
            }

            if (placeholder != null && placeholder.get() != null) {
                placeholder.get().setVisibility(View.VISIBLE);
            }
        }

        public final void setImage(Bitmap bitmap, boolean force) {
            if (!force && bitmap == null) return;

            if (isTagMatching() && !cancelled.get()) {
                final View view = this.view.get();
                view.post(new TaskDispatcher(this, view, bitmap, 0));
            }
        }

        public final boolean isTagMatching() {
            if (view == null) return false;
            final View view = this.view.get();

            if (view != null && key != null) {
                return key.equals(view.getTag(R.id.add_comment));
            }
            return false;
        }

        final BitmapTask owner() {
            return BitmapTask.this;
        }
    }
}
