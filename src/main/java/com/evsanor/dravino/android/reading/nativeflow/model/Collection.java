/*
 * Holds one reading collection, built from a Gson JSON object or restored from a Parcel, and
 * written back to a Parcel in the same field order the CREATOR reads. The JSON constructor takes
 * either a server id or an offline id, forces the type for the read-later collection and
 * capitalises names of types 1 and 3. extractIds turns a set of collections into the set of their
 * ids.
 */
package com.evsanor.dravino.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import json.JsonUtils;

import com.google.gson.JsonObject;

import java.util.HashSet;

public class Collection implements Parcelable {

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            Collection collection = new Collection();
            // Fields are read in exactly the order writeToParcel writes them; changing one side
            // without the other shifts every later field.
            collection.sortOrder = in.readInt();
            collection.collectionId = in.readString();
            collection.contentCount = in.readString();
            collection.name = in.readString();
            collection.isPublic = in.readByte() != 0;
            collection.selected = in.readByte() != 0;
            collection.type = in.readInt();
            // readValue restores the boxed Long, so a null offlineId written with writeValue comes
            // back as null.
            collection.offlineId = (Long) in.readValue(Long.class.getClassLoader());

            return collection;
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };

    public int sortOrder;
    public String collectionId;
    public String contentCount;
    public String name;
    public boolean isPublic;
    public boolean selected;
    public int type;
    /**
     * Stays -1 unless the JSON has offline_id without id, or a parcel restores another value.
     */
    public Long offlineId = -1L;

    public Collection() {
    }

    public Collection(JsonObject jsonObject) {
        // An id takes precedence: when both keys are present, offline_id is ignored and offlineId
        // keeps -1.
        if (jsonObject.has("id")) {
            collectionId = JsonUtils.getString(jsonObject, "id", "");
        } else if (jsonObject.has("offline_id")) {
            offlineId = JsonUtils.getLong(jsonObject, "offline_id", 0L);
        }
        contentCount = JsonUtils.getString(jsonObject, "contentCount", "");
        name = JsonUtils.getString(jsonObject, "name", "");
        isPublic = JsonUtils.getBoolean("isPublic", jsonObject);
        type = JsonUtils.getInt(jsonObject, "type", 0);

        // The id readlater forces type 1 whatever the JSON says, so its name is capitalised below.
        if ("readlater".equals(collectionId)) {
            type = 1;
        }

        if (type == 1 || type == 3) {
            // Upper-cases only the first character, e.g. favourites becomes Favourites.
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
        }
    }

    /**
     * Null input yields an empty set; collections sharing a collectionId, including several with a
     * null id, collapse into one entry.
     */
    public static HashSet<String> extractIds(HashSet<Collection> collections) {
        HashSet<String> ids;
        if (collections != null) {
            ids = new HashSet<>(collections.size());
            for (Collection stringCollection : collections) {
                ids.add(stringCollection.collectionId);
            }
        } else {
            ids = new HashSet<>(0);
        }

        return ids;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public final String toString() {
        // Falls back to Object's class-and-hash text when the name is null or empty.
        if(!TextUtils.isEmpty(name)) {
            return name;
        } else {
            return super.toString();
        }
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(sortOrder);
        dest.writeString(collectionId);
        dest.writeString(contentCount);
        dest.writeString(name);
        dest.writeByte((byte) (isPublic ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(type);
        dest.writeValue(offlineId);
    }
}
