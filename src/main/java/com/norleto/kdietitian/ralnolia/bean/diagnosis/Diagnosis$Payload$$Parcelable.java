/*
 * Wraps a Diagnosis.Payload so Android can carry it in a Parcel, using Parceler's identity
 * tracking. writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to the
 * static write or read, which share that map for one whole pass. write and read must handle the
 * same fields in the same order: an identity int, then doctor, client, id and the status name.
 * Changing the order on one side alone would make read assign each string to the wrong field.
 */
package com.norleto.kdietitian.ralnolia.bean.diagnosis;

import android.os.Parcel;
import android.os.Parcelable;

public class Diagnosis$Payload$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis.Payload>
{
    /**
     * The wrapped instance, which getParcel returns as is.
     */
    private com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis.Payload payload;

    public Diagnosis$Payload$$Parcelable(com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis.Payload payload$$0)
    {
        payload = payload$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(payload, parcel, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis.Payload payload$$0, Parcel parcel, int flags, org.parceler.IdentityCollection identityMap)
    {
        // An instance already written in this pass is written as its key alone, so a repeated
        // Payload is sent once and read back as the same object.
        int identity = identityMap.getKey(payload$$0);
        if (identity != -1)
        {
            parcel.writeInt(identity);
            return;
        }
        // put gives the new instance its key, and the reader registers the object it rebuilds
        // under that same key.
        parcel.writeInt(identityMap.put(payload$$0));
        parcel.writeString(payload$$0.doctor);
        parcel.writeString(payload$$0.client);
        parcel.writeString(payload$$0.id);
        com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis.Status status = payload$$0.status;
        // Status travels as its constant name; null is written as a null string and comes back as
        // null.
        parcel.writeString((status == null) ? null : status.name());
    }

    @Override
    public int describeContents()
    {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis.Payload getParcel()
    {
        return payload;
    }

    public static com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis.Payload read(Parcel parcel, org.parceler.IdentityCollection identityMap)
    {
        com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis.Payload payload$$0;
        int identity = parcel.readInt();
        // A key seen before in this read returns the instance already built for it. A key that is
        // only reserved means that object is still being built further up the same read, which
        // cannot be resolved.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
            {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis.Payload)identityMap.get(identity);
        }
        // The reserved slot marks the instance as under construction before its fields are read,
        // and then holds the new object once it exists.
        int expect$Diagnosis$Payload$$0 = identityMap.reserve();
        payload$$0 = new com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis.Payload();
        identityMap.put(expect$Diagnosis$Payload$$0, payload$$0);
        payload$$0.doctor = parcel.readString();
        payload$$0.client = parcel.readString();
        payload$$0.id = parcel.readString();
        String status = parcel.readString();
        payload$$0.status = (status == null) ? null : (com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis.Status)Enum.valueOf(com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis.Status.class, status);
        // Registering under the key from the parcel lets later references to that key resolve to
        // this same instance.
        identityMap.put(identity, payload$$0);
        return payload$$0;
    }

    public static final Parcelable.Creator<Diagnosis$Payload$$Parcelable> CREATOR = new Parcelable.Creator<Diagnosis$Payload$$Parcelable>()
    {
        @Override
        public Diagnosis$Payload$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Diagnosis$Payload$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public Diagnosis$Payload$$Parcelable[] newArray(int size)
        {
            return new Diagnosis$Payload$$Parcelable[size];
        }
    };
}
