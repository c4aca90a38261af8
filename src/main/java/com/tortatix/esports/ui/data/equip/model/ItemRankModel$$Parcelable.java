/*
 * Converts an ItemRankModel to and from an Android Parcel, with Parceler's ParcelWrapper handing
 * back the wrapped model. write puts out an identity int, then either -1 for null or 1 followed by
 * eleven fields in a fixed order. read consumes the same sequence, so both field lists must keep
 * the same order and types. An identity set on write and an identity map on read make sure that an
 * instance already seen in the same pass is written once and read back as the same object.
 * writeToParcel starts each write with an empty set, and CREATOR starts each read with an empty
 * map.
 */
package com.tortatix.esports.ui.data.equip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ItemRankModel$$Parcelable implements Parcelable, ParcelWrapper<ItemRankModel> {

    private ItemRankModel itemRankModel;

    public ItemRankModel$$Parcelable(ItemRankModel itemRankModel) {
        this.itemRankModel = itemRankModel;
    }

    @Override
    public ItemRankModel getParcel() {
        return itemRankModel;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        write(itemRankModel, out, flags, new HashSet<Integer>());
    }

    public static void write(ItemRankModel itemRankModel, Parcel parcel, int flags, Set<Integer> identitySet) {
        // identityHashCode returns 0 for null, so a null model is written as identity 0 followed
        // by -1.
        int identity = System.identityHashCode(itemRankModel);
        parcel.writeInt(identity);

        // A repeated instance writes only its identity, and the reader reuses the object it stored
        // for that identity. For example, the same model written twice yields: identity, 1, the
        // fields, then identity alone.
        if (identitySet.contains(identity)) return;
        else identitySet.add(identity);
        if (itemRankModel == null) {
            parcel.writeInt(-1);

        } else {

            // The flag 1 tells read that fields follow. The order here, from id through rectIcon,
            // is the order read relies on.
            parcel.writeInt(1);
            parcel.writeString(itemRankModel.id);
            parcel.writeInt(itemRankModel.lose);
            parcel.writeInt(itemRankModel.games);
            parcel.writeString(itemRankModel.icon);
            parcel.writeDouble(itemRankModel.useRate);
            parcel.writeString(itemRankModel.alias);
            parcel.writeString(itemRankModel.name);
            parcel.writeDouble(itemRankModel.winRate);
            parcel.writeString(itemRankModel.squareIcon);
            parcel.writeInt(itemRankModel.win);
            parcel.writeString(itemRankModel.rectIcon);
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public static ItemRankModel read(Parcel parcel, Map<Integer, Object> identityMap) {
        ItemRankModel itemRankModel;
        int identity = parcel.readInt();
        // A known identity means this instance was already read in this pass, so it is returned
        // without reading the flag or the fields.
        if (identityMap.containsKey(identity)) {
            itemRankModel = (ItemRankModel) identityMap.get(identity);
            // A null entry under a nonzero identity means the object is still being built, which
            // is a reference loop. Identity 0 is the null model and is allowed through.
            if (itemRankModel == null && identity != 0) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

        } else if (parcel.readInt() == -1) {
            itemRankModel = null;
            identityMap.put(identity, null);
        } else {

            // The null placeholder goes in before construction, so a nested reference to this
            // identity would be caught as a loop. It is replaced with the real object right after.
            identityMap.put(identity, null);

            itemRankModel = new ItemRankModel();

            // Set identity of itemRankModel
            identityMap.put(identity, itemRankModel);

            // Fill new entity
            itemRankModel.id = parcel.readString();
            // Each read must follow write's order and types exactly. One mismatch shifts every
            // value read after it.
            itemRankModel.lose = parcel.readInt();
            itemRankModel.games = parcel.readInt();
            itemRankModel.icon = parcel.readString();
            itemRankModel.useRate = parcel.readDouble();
            itemRankModel.alias = parcel.readString();
            itemRankModel.name = parcel.readString();
            itemRankModel.winRate = parcel.readDouble();
            itemRankModel.squareIcon = parcel.readString();
            itemRankModel.win = parcel.readInt();
            itemRankModel.rectIcon = parcel.readString();
        }
        return itemRankModel;
    }

    public static final Creator<ItemRankModel$$Parcelable> CREATOR = new Creator<ItemRankModel$$Parcelable>() {

        @Override
        public ItemRankModel$$Parcelable[] newArray(int size) {
            return new ItemRankModel$$Parcelable[size];
        }

        @Override
        public ItemRankModel$$Parcelable createFromParcel(Parcel parcel) {
            // Each incoming parcel gets a fresh identity map, so identities from separate parcels
            // never mix.
            return new ItemRankModel$$Parcelable(read(parcel, new HashMap<Integer, Object>()));
        }
    };
}
