/*
 * Parcels a MatchSeries and rebuilds it, wrapped so it can travel as an Android Parcelable. write
 * and read use the same identity scheme as Match$$Parcelable: the identityHashCode first, then -1
 * for null, or 1 followed by the fields. The groups list is never written, so an unparcelled
 * MatchSeries has groups null.
 */
package com.tortatix.esports.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MatchSeries$$Parcelable implements Parcelable, ParcelWrapper<com.tortatix.esports.bean.data.MatchSeries> {

    private com.tortatix.esports.bean.data.MatchSeries matchSeries;

    public MatchSeries$$Parcelable(com.tortatix.esports.bean.data.MatchSeries matchSeries) {
        this.matchSeries = matchSeries;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh set per top-level write, so earlier parcels do not affect this one.
        write(matchSeries, parcel, flags, new HashSet<Integer>());
    }

    public static void write(com.tortatix.esports.bean.data.MatchSeries matchSeries, Parcel parcel, int parcelableFlags, Set<Integer> seen) {
        // A null series gets identity 0.
        int identity = System.identityHashCode(matchSeries);
        parcel.writeInt(identity);
        // Already written in this pass, so only the identity is emitted.
        if (!seen.contains(identity)) {
            seen.add(identity);
            if (matchSeries == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // Six strings, then four ints. read consumes them in this exact order, so any
                // change here must be mirrored there.
                parcel.writeString(matchSeries.id);
                parcel.writeString(matchSeries.dayInWeek);
                parcel.writeString(matchSeries.icon);
                parcel.writeString(matchSeries.host);
                parcel.writeString(matchSeries.location);
                parcel.writeString(matchSeries.name);
                parcel.writeInt(matchSeries.month);
                parcel.writeInt(matchSeries.money);
                parcel.writeInt(matchSeries.year);
                parcel.writeInt(matchSeries.day);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.tortatix.esports.bean.data.MatchSeries getParcel() {
        return matchSeries;
    }

    public static final Creator$$1 CREATOR = new Creator$$1();

    public static final class Creator$$1 implements Parcelable.Creator<MatchSeries$$Parcelable> {
        @Override
        public MatchSeries$$Parcelable createFromParcel(Parcel parcel) {
            // A new map per parcel, matching the new set used when writing.
            return new MatchSeries$$Parcelable(read(parcel, new HashMap<Integer, Object>()));
        }

        @Override
        public MatchSeries$$Parcelable[] newArray(int size) {
            return new MatchSeries$$Parcelable[size];
        }
    }

    public static com.tortatix.esports.bean.data.MatchSeries read(Parcel parcel, Map<Integer, Object> identityMap) {
        com.tortatix.esports.bean.data.MatchSeries matchSeries;
        int identity = parcel.readInt();
        // A repeated identity returns the earlier instance; a null stored under a non-zero
        // identity means that object is still being built.
        if (identityMap.containsKey(identity)) {
            matchSeries = (com.tortatix.esports.bean.data.MatchSeries) identityMap.get(identity);
            if (matchSeries == null && identity != 0) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            if (parcel.readInt() == -1) {
                matchSeries = null;
                identityMap.put(identity, null);
            } else {
                // The placeholder marks the identity as in progress until the real instance
                // replaces it on the next line.
                identityMap.put(identity, null);
                matchSeries = new MatchSeries();
                identityMap.put(identity, matchSeries);
                // Mirrors write field for field; groups stays null because it is never written.
                matchSeries.id = parcel.readString();
                matchSeries.dayInWeek = parcel.readString();
                matchSeries.icon = parcel.readString();
                matchSeries.host = parcel.readString();
                matchSeries.location = parcel.readString();
                matchSeries.name = parcel.readString();
                matchSeries.month = parcel.readInt();
                matchSeries.money = parcel.readInt();
                matchSeries.year = parcel.readInt();
                matchSeries.day = parcel.readInt();
            }
        }
        return matchSeries;
    }
}
