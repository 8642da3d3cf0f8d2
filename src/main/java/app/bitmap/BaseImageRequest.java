package app.bitmap;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.RequestBuilder;

import logging.Logger;

public abstract class BaseImageRequest implements Cloneable {

    public boolean isCacheable;
    public int priority;

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.error(e);
        }
        return null;
    }

    public abstract RequestBuilder<Bitmap> buildRequest(View view);
}
