// Stand-in for the Google Mobile Ads API (com.google.android.gms:play-services-ads-api), which the registry doesn't serve: an ad slot size in density-independent pixels.
package com.google.android.gms.ads;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
