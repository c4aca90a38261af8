/*
 * Wraps a Photo so it can travel through an Android Parcel. Its seven fields are written in a
 * fixed order and read back in that same order. write() puts each object's identity hash first and
 * skips the body when that identity is already in the shared set. read() keeps a map from
 * identities to instances, so a repeated identity returns the instance already rebuilt. CREATOR
 * rebuilds a wrapper from a parcel using a fresh map, and getParcel hands back the wrapped Photo.
 */
package com.tortatix.esports.ui.post.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Photo$$Parcelable implements Parcelable, ParcelWrapper<com.tortatix.esports.ui.post.gallery.model.Photo> {

    private com.tortatix.esports.ui.post.gallery.model.Photo photo$$0;

    public Photo$$Parcelable(com.tortatix.esports.ui.post.gallery.model.Photo photo$$0) {
        this.photo$$0 = photo$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(photo$$0, parcel$$0, flags, new HashSet<Integer>());
    }

    /**
     * A null photo still gets identity 0, since identityHashCode of null is 0, followed by -1, so
     * read() can tell it apart from a real object.
     */
    public static void write(Photo photo, Parcel parcel$$0, int flags, Set<Integer> set$$0) {
        int identity$$0 = System.identityHashCode(photo);
        parcel$$0.writeInt(identity$$0);
        // A repeated identity writes only the int, so a Photo seen twice with one shared set costs
        // four bytes the second time.
        if (!set$$0.contains(identity$$0)) {
            set$$0.add(identity$$0);
            if (photo == null) {
                parcel$$0.writeInt(-1);
            } else {
                parcel$$0.writeInt(1);
                // This field order must match read() exactly; swapping two writes shifts every
                // later read.
                parcel$$0.writeInt(photo.height);
                parcel$$0.writeLong(photo.imageId);
                parcel$$0.writeLong(photo.lastModified);
                parcel$$0.writeString(photo.thumbPath);
                parcel$$0.writeInt(photo.width);
                parcel$$0.writeLong(photo.size);
                parcel$$0.writeString(photo.photoPath);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.tortatix.esports.ui.post.gallery.model.Photo getParcel() {
        return photo$$0;
    }

    public static com.tortatix.esports.ui.post.gallery.model.Photo read(Parcel parcel$$0, Map<Integer, Object> map$$0) {
        com.tortatix.esports.ui.post.gallery.model.Photo photo$$3;
        int identity$$1 = parcel$$0.readInt();
        // A null entry under identity 0 is the null photo seen before, so null is returned. A null
        // entry under any other identity is the in-progress marker set below, which means the
        // object refers back to itself.
        if (map$$0.containsKey(identity$$1)) {
            photo$$3 = (com.tortatix.esports.ui.post.gallery.model.Photo) map$$0.get(identity$$1);
            if (photo$$3 != null || identity$$1 == 0) {
                return photo$$3;
            } else {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            if (parcel$$0.readInt() == -1) {
                photo$$3 = null;
            } else {
                // The null placeholder marks this identity as being built before its fields are
                // read.
                map$$0.put(identity$$1, null);
                photo$$3 = new com.tortatix.esports.ui.post.gallery.model.Photo();
                map$$0.put(identity$$1, photo$$3);
                photo$$3.height = parcel$$0.readInt();
                photo$$3.imageId = parcel$$0.readLong();
                photo$$3.lastModified = parcel$$0.readLong();
                photo$$3.thumbPath = parcel$$0.readString();
                photo$$3.width = parcel$$0.readInt();
                photo$$3.size = parcel$$0.readLong();
                photo$$3.photoPath = parcel$$0.readString();
            }
            // Stores the result even when it is null, so a later occurrence of identity 0 takes
            // the early return.
            map$$0.put(identity$$1, photo$$3);
            return photo$$3;
        }
    }

    public static final Creator$$7 CREATOR = new Creator$$7();

    public static final class Creator$$7 implements Creator<Photo$$Parcelable> {
        @Override
        public Photo$$Parcelable[] newArray(int size) {
            return new Photo$$Parcelable[size];
        }

        @Override
        public Photo$$Parcelable createFromParcel(Parcel parcel$$0) {
            // Each parcel gets its own identity map, so instances are shared only within one read.
            return new Photo$$Parcelable(read(parcel$$0, new HashMap<Integer, Object>()));
        }
    }
}
