/*
 * Works as one of two mapping functions, chosen by mode. Mode 0 builds an image address from a
 * ConfigLoader's configKey, the payload string and the height. Any other mode handles a Throwable:
 * it logs the Throwable, may mark the HomeFeedRepository payload as having unread items, and
 * returns a list holding only a DividerItem.
 */
package app.catalog2;

import functions.Mapper;

import app.homefeed2.HomeFeedRepository;

import app.feed.items.DividerItem;

import java.util.ArrayList;

import logging.Logger;

import app.social.ConfigLoader;

public final class HomeFeedFunction implements Mapper {
    public final int mode;
    public final int height;
    public final Object payload;

    public HomeFeedFunction(int pressStackHeight, int layout, Object obj) {
        mode = layout;
        payload = obj;
        height = pressStackHeight;
    }

    @Override
    public Object apply(Object param) {
        switch (this.mode) {
            case 0:
                ConfigLoader resolver = (ConfigLoader) param;
                // Example: configKey "K", payload "logo" and height 48 give
                // "Klogo?encoding=png&height=48".
                return resolver.configKey + ((String) payload) + "?encoding=png&height=" + height;
            default:
                Throwable e = (Throwable) param;
                HomeFeedRepository homeFeedRepository = (HomeFeedRepository) payload;
                Logger.root.tag("HomeFeedProvider");
                Logger.root.error(e);
                // In this mode the height field acts as a flag: only the value 1 sets
                // hasUnreadItems.
                if (height == 1) {
                    homeFeedRepository.hasUnreadItems = true;
                }
                ArrayList items = new ArrayList<>();
                items.add(new DividerItem());
                return items;
        }
    }
}
