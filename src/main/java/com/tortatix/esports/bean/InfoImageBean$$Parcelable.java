/*
 * Lets an InfoImageBean travel through an Android Parcel by writing and reading its five
 * properties in one fixed order through its getters and setters. writeToParcel passes the held
 * bean to the static write with a fresh set of seen identities. CREATOR.createFromParcel passes a
 * fresh identity map to the static read. A bean repeated within one parcel operation is therefore
 * written once and rebuilt once.
 */
package com.tortatix.esports.bean;

import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class InfoImageBean$$Parcelable implements Parcelable, ParcelWrapper<com.tortatix.esports.bean.InfoImageBean> {

    /**
     * The wrapped bean: writeToParcel serializes it, and getParcel returns it unchanged.
     */
    private com.tortatix.esports.bean.InfoImageBean infoImageBean$$0;

    public InfoImageBean$$Parcelable(com.tortatix.esports.bean.InfoImageBean infoImageBean$$1) {
        infoImageBean$$0 = infoImageBean$$1;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$2, int flags) {
        InfoImageBean$$Parcelable.write(infoImageBean$$0, parcel$$2, flags, new HashSet<Integer>());
    }

    public static void write(com.tortatix.esports.bean.InfoImageBean infoImageBean$$3, android.os.Parcel parcel$$4, int flags$$0, Set<Integer> processed$$0) {
        // Each record starts with the object's identity hash, which is 0 for null. If processed
        // already holds this identity, only this int is written, and the reader resolves it from
        // its identity map.
        int identity$$0 = System.identityHashCode(infoImageBean$$3);
        parcel$$4.writeInt(identity$$0);
        if (!processed$$0.contains(identity$$0)) {
            processed$$0.add(identity$$0);
            if (infoImageBean$$3 == null) {
                // A -1 after the identity means null, and 1 means a bean follows.
                parcel$$4.writeInt(-1);
            } else {
                parcel$$4.writeInt(1);
                // The order height, width, thumbUrl, type, url must match read exactly, because
                // the parcel carries no field names.
                parcel$$4.writeInt(((int) infoImageBean$$3.getHeight()));
                parcel$$4.writeInt(((int) infoImageBean$$3.getWidth()));
                parcel$$4.writeString(infoImageBean$$3.getThumbUrl());
                parcel$$4.writeInt(((int) infoImageBean$$3.getType()));
                parcel$$4.writeString(infoImageBean$$3.getUrl());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.tortatix.esports.bean.InfoImageBean getParcel() {
        return infoImageBean$$0;
    }

    public static com.tortatix.esports.bean.InfoImageBean read(android.os.Parcel parcel$$5, Map<Integer, Object> identityMap$$0) {
        int identity$$1 = parcel$$5.readInt();
        // The identity was seen earlier in this parcel, so the instance built then is returned.
        // For example, a bean written twice comes back as one object.
        if (identityMap$$0.containsKey(identity$$1)) {
            com.tortatix.esports.bean.InfoImageBean infoImageBean$$2 = ((com.tortatix.esports.bean.InfoImageBean) identityMap$$0.get(identity$$1));
            // A null entry under a nonzero identity counts as an instance loop. The null stored by
            // the -1 branch sits under identity 0 and is simply returned.
            if (infoImageBean$$2 == null && identity$$1 != 0) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return infoImageBean$$2;
        }
        if (parcel$$5.readInt() == -1) identityMap$$0.put(identity$$1, null);
        else {
            com.tortatix.esports.bean.InfoImageBean infoImageBean$$3 = new com.tortatix.esports.bean.InfoImageBean();
            // The bean is registered before its fields are read, so a later record with the same
            // identity gets this instance.
            identityMap$$0.put(identity$$1, infoImageBean$$3);
            int int$$0 = parcel$$5.readInt();
            infoImageBean$$3.setHeight(((int) int$$0));
            int int$$1 = parcel$$5.readInt();
            infoImageBean$$3.setWidth(((int) int$$1));
            infoImageBean$$3.setThumbUrl(parcel$$5.readString());
            int int$$2 = parcel$$5.readInt();
            infoImageBean$$3.setType(((int) int$$2));
            infoImageBean$$3.setUrl(parcel$$5.readString());
            return infoImageBean$$3;
        }
        // Reached only after the -1 marker, once null has been recorded under this identity.
        return null;
    }

    public static final Creator$$11 CREATOR = new Creator$$11();

    public static final class Creator$$11 implements android.os.Parcelable.Creator<InfoImageBean$$Parcelable> {
        @Override
        public InfoImageBean$$Parcelable createFromParcel(android.os.Parcel parcel$$6) {
            // Each call gets a new map, so identities never carry over between separate parcels.
            return new InfoImageBean$$Parcelable(InfoImageBean$$Parcelable.read(parcel$$6, new HashMap<Integer, Object>()));
        }

        @Override
        public InfoImageBean$$Parcelable[] newArray(int size) {
            return new InfoImageBean$$Parcelable[size];
        }
    }
}
