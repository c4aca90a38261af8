/*
 * Parceler converter for RealmList fields: toParcel writes a count followed by the items, and
 * fromParcel must read them back in the same order.
 */
package com.tortatix.esports.base.parce;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelConverter;
import org.parceler.Parcels;

import io.realm.RealmList;
import io.realm.RealmModel;

/**
 * Parcels a RealmList as its size (-1 for null) and then each item wrapped by its own
 * generated $$Parcelable class.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RealmListParcelConverter implements ParcelConverter<RealmList> {
    private static final int NULL = -1;

    @Override
    public void toParcel(RealmList input, Parcel parcel) {
        if (input == null) {
            // Writing -1 keeps a null list apart from an empty one, which writes 0 and reads back
            // as an empty list.
            parcel.writeInt(NULL);
            return;
        }
        parcel.writeInt(input.size());
        for (Object item : input) {
            parcel.writeParcelable(Parcels.wrap(item), 0);
        }
    }

    @Override
    public RealmList fromParcel(Parcel parcel) {
        int size = parcel.readInt();
        if (size == NULL) {
            return null;
        }
        RealmList list = new RealmList();
        for (int i = 0; i < size; i++) {
            // Items are loaded with this class's class loader, so their wrapper classes must be
            // visible to it.
            Parcelable item = parcel.readParcelable(RealmListParcelConverter.class.getClassLoader());
            list.add((RealmModel) Parcels.unwrap(item));
        }
        return list;
    }
}
