/*
 * Parceler-style Parcelable wrapper that writes a RealmString's single value to an Android Parcel
 * and reads it back. Writing emits an identity hash. The first time that identity appears, it then
 * writes a -1 marker for null, or 1 followed by the value string. Reading mirrors this: an
 * identity already in the map returns the stored object. Otherwise the marker decides between null
 * and a new RealmString filled from the next string. CREATOR starts each read with a fresh
 * identity map, so shared references are only reused within one parcel operation.
 */
package com.tortatix.esports.base.db.realm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RealmString$$Parcelable implements Parcelable, ParcelWrapper<com.tortatix.esports.base.db.realm.RealmString> {

    private com.tortatix.esports.base.db.realm.RealmString realmString;

    public RealmString$$Parcelable(com.tortatix.esports.base.db.realm.RealmString realmString) {
        this.realmString = realmString;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh identity set per top-level write limits identity tracking to this one parcel.
        write(realmString, parcel, flags, new HashSet<Integer>());
    }

    public static void write(com.tortatix.esports.base.db.realm.RealmString realmString, Parcel parcel, int flags, Set<Integer> identitySet) {
        // identityHashCode(null) is 0, so a null value writes identity 0 followed by the -1
        // marker.
        int identity = System.identityHashCode(realmString);
        parcel.writeInt(identity);
        // A repeated identity writes only the int, and the reader must then find that identity in
        // its map.
        if (!identitySet.contains(identity)) {
            identitySet.add(identity);
            if (realmString == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeString(realmString.realmGet$value());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public RealmString getParcel() {
        return realmString;
    }

    public static com.tortatix.esports.base.db.realm.RealmString read(Parcel parcel, Map<Integer, Object> identityMap) {
        com.tortatix.esports.base.db.realm.RealmString result;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            result = (com.tortatix.esports.base.db.realm.RealmString) identityMap.get(identity);
            // A stored null is valid only for identity 0, the null object; any other null means
            // the object is still being built, which is a reference loop.
            if ((result == null) && (identity != 0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            if (parcel.readInt() == -1) {
                result = null;
                identityMap.put(identity, null);
            } else {
                // A null placeholder is recorded before construction so that a reference back to
                // this identity met mid-build trips the loop check above.
                identityMap.put(identity, null);
                com.tortatix.esports.base.db.realm.RealmString created = new com.tortatix.esports.base.db.realm.RealmString();
                identityMap.put(identity, created);
                created.realmSet$value(parcel.readString());
                result = created;
            }
        }
        return result;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the wrapper from a Parcel.
     */
    public static final Creator$$9 CREATOR = new Creator$$9();

    public static final class Creator$$9 implements Parcelable.Creator<RealmString$$Parcelable> {

        @Override
        public com.tortatix.esports.base.db.realm.RealmString$$Parcelable createFromParcel(Parcel parcel) {
            return new com.tortatix.esports.base.db.realm.RealmString$$Parcelable(read(parcel, new HashMap<Integer, Object>()));
        }

        @Override
        public com.tortatix.esports.base.db.realm.RealmString$$Parcelable[] newArray(int size) {
            // Only allocates the array; every element starts as null.
            return new com.tortatix.esports.base.db.realm.RealmString$$Parcelable[size];
        }
    }

}
