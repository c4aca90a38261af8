/*
 * Lets an InfoVideoBean travel through an Android Parcel by writing and reading its six properties
 * in one fixed order through its getters and setters. writeToParcel calls the static write with a
 * fresh set of seen identities. CREATOR.createFromParcel calls the static read with a fresh
 * identity map. Both static methods also accept a shared set or map, so identities can stay
 * consistent across a larger object graph.
 */
package com.tortatix.esports.bean;

import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class InfoVideoBean$$Parcelable implements Parcelable, ParcelWrapper<com.tortatix.esports.bean.InfoVideoBean> {

    /**
     * The wrapped bean: writeToParcel serializes it, and getParcel returns it unchanged.
     */
    private com.tortatix.esports.bean.InfoVideoBean infoVideoBean$$0;

    public InfoVideoBean$$Parcelable(com.tortatix.esports.bean.InfoVideoBean infoVideoBean$$1) {
        infoVideoBean$$0 = infoVideoBean$$1;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$2, int flags) {
        InfoVideoBean$$Parcelable.write(infoVideoBean$$0, parcel$$2, flags, new HashSet<Integer>());
    }

    public static void write(com.tortatix.esports.bean.InfoVideoBean infoVideoBean$$3, android.os.Parcel parcel$$4, int flags$$0, Set<Integer> processed$$0) {
        // Writes the identity hash first, which is 0 for null. A bean whose identity is already in
        // processed gets only this int, and the reader looks it up instead of rebuilding it.
        int identity$$0 = System.identityHashCode(infoVideoBean$$3);
        parcel$$4.writeInt(identity$$0);
        if (!processed$$0.contains(identity$$0)) {
            processed$$0.add(identity$$0);
            if (infoVideoBean$$3 == null) {
                // A -1 after the identity marks null, and 1 marks a bean whose fields follow.
                parcel$$4.writeInt(-1);
            } else {
                parcel$$4.writeInt(1);
                // The order height, source, width, image, ext, url must match read line for line.
                // Swapping two String fields would silently swap their values.
                parcel$$4.writeInt(((int) infoVideoBean$$3.getHeight()));
                parcel$$4.writeString(infoVideoBean$$3.getSource());
                parcel$$4.writeInt(((int) infoVideoBean$$3.getWidth()));
                parcel$$4.writeString(infoVideoBean$$3.getImage());
                parcel$$4.writeString(infoVideoBean$$3.getExt());
                parcel$$4.writeString(infoVideoBean$$3.getUrl());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.tortatix.esports.bean.InfoVideoBean getParcel() {
        return infoVideoBean$$0;
    }

    public static com.tortatix.esports.bean.InfoVideoBean read(android.os.Parcel parcel$$5, Map<Integer, Object> identityMap$$0) {
        int identity$$1 = parcel$$5.readInt();
        // The identity was met earlier in this parcel, so the instance built for it then is
        // returned instead of reading further.
        if (identityMap$$0.containsKey(identity$$1)) {
            com.tortatix.esports.bean.InfoVideoBean infoVideoBean$$2 = ((com.tortatix.esports.bean.InfoVideoBean) identityMap$$0.get(identity$$1));
            // A null entry under a nonzero identity is treated as an instance loop and throws.
            // Null written by write sits under identity 0 and passes.
            if (infoVideoBean$$2 == null && identity$$1 != 0) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return infoVideoBean$$2;
        }
        if (parcel$$5.readInt() == -1) identityMap$$0.put(identity$$1, null);
        else {
            com.tortatix.esports.bean.InfoVideoBean infoVideoBean$$3 = new com.tortatix.esports.bean.InfoVideoBean();
            // The bean is stored under its identity before its fields are read, so a later repeat
            // of this identity resolves to it.
            identityMap$$0.put(identity$$1, infoVideoBean$$3);
            int int$$0 = parcel$$5.readInt();
            infoVideoBean$$3.setHeight(((int) int$$0));
            infoVideoBean$$3.setSource(parcel$$5.readString());
            int int$$1 = parcel$$5.readInt();
            infoVideoBean$$3.setWidth(((int) int$$1));
            infoVideoBean$$3.setImage(parcel$$5.readString());
            infoVideoBean$$3.setExt(parcel$$5.readString());
            infoVideoBean$$3.setUrl(parcel$$5.readString());
            return infoVideoBean$$3;
        }
        // Only the -1 branch gets here, after recording null under the identity.
        return null;
    }

    public static final Creator$$12 CREATOR = new Creator$$12();

    public static final class Creator$$12 implements android.os.Parcelable.Creator<InfoVideoBean$$Parcelable> {
        @Override
        public InfoVideoBean$$Parcelable createFromParcel(android.os.Parcel parcel$$6) {
            // A fresh map per parcel, so identities from one parcel never resolve objects in
            // another.
            return new InfoVideoBean$$Parcelable(InfoVideoBean$$Parcelable.read(parcel$$6, new HashMap<Integer, Object>()));
        }

        @Override
        public InfoVideoBean$$Parcelable[] newArray(int size) {
            return new InfoVideoBean$$Parcelable[size];
        }
    }
}
