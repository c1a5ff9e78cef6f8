/*
 * Moves a Recipe.Payload through an Android Parcel using Parceler's IdentityCollection. Each
 * instance is written in full only once, and later occurrences are written as its identity key.
 * CREATOR rebuilds an instance by calling read with a fresh IdentityCollection, and getParcel
 * hands back the wrapped payload. The write and read methods must handle the fields in the same
 * order: aliasForNow, author, created, id, type.
 */
package com.norleto.kdietitian.ralnolia.bean.recipe;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Recipe$Payload$$Parcelable implements Parcelable, ParcelWrapper<Recipe.Payload> {

    public static final Parcelable.Creator<Recipe$Payload$$Parcelable> CREATOR = new Creator<Recipe$Payload$$Parcelable>() {
        public Recipe$Payload$$Parcelable createFromParcel(Parcel parcel) {
            return new Recipe$Payload$$Parcelable(Recipe$Payload$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Recipe$Payload$$Parcelable[] newArray(int size) {
            return new Recipe$Payload$$Parcelable[size];
        }
    };
    private Recipe.Payload payload;

    public Recipe$Payload$$Parcelable(Recipe.Payload payload) {
        this.payload = payload;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(payload, parcel, flags, new IdentityCollection());
    }

    /**
     * If the payload is already in identityMap, only its existing key is written. Otherwise a new
     * key is registered and written, followed by the five fields, and a reader needs that key to
     * come first.
     */
    public static void write(Recipe.Payload payload, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(payload);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(payload));
            parcel.writeString(payload.aliasForNow);
            parcel.writeString(payload.author);
            parcel.writeLong(payload.created);
            parcel.writeString(payload.id);
            parcel.writeString(payload.type);
        }
    }

    public int describeContents() {
        return 0;
    }

    public Recipe.Payload getParcel() {
        return payload;
    }

    /**
     * The first int is the identity key. A key that is already known returns the stored instance.
     * A key that is reserved but still being filled means an instance refers back to itself, so
     * reading stops with an exception.
     */
    public static Recipe.Payload read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Recipe.Payload) identityMap.get(identity);
        } else {
            // The new Payload is registered under a reserved slot before any field is read. It is
            // then stored under the identity read from the parcel, so later references to that key
            // resolve to this same object.
            int key = identityMap.reserve();
            Recipe.Payload payload = new Recipe.Payload();
            identityMap.put(key, payload);
            // Must match the write order exactly, or every following field is read from the wrong
            // position.
            payload.aliasForNow = parcel.readString();
            payload.author = parcel.readString();
            payload.created = parcel.readLong();
            payload.id = parcel.readString();
            payload.type = parcel.readString();
            identityMap.put(identity, payload);
            return payload;
        }
    }
}
