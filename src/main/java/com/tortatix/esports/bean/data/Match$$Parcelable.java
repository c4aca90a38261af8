/*
 * Flattens a Match into an Android Parcel and rebuilds it, so a Match can travel in Intents or
 * Bundles wrapped in this Parcelable. writeToParcel and CREATOR are the entry points, and they
 * delegate to the static write and read. Those two share a per-pass identity record keyed by
 * System.identityHashCode: a Set when writing and a Map when reading. Each Match goes out as its
 * identity, then a presence flag, then its fields in one fixed order that read must consume in
 * exactly the same order.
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

public class Match$$Parcelable implements Parcelable, ParcelWrapper<com.tortatix.esports.bean.data.Match> {

    /**
     * The wrapped instance, which may be null; getParcel hands it back after unparcelling.
     */
    private com.tortatix.esports.bean.data.Match match;

    public Match$$Parcelable(com.tortatix.esports.bean.data.Match match) {
        this.match = match;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh set per top-level write, so identities recorded in earlier parcels never
        // suppress this one.
        write(match, parcel, flags, new HashSet<Integer>());
    }

    public static void write(com.tortatix.esports.bean.data.Match match, Parcel parcel, int parcelableFlags, Set<Integer> seen) {
        // identityHashCode of null is 0, so a null Match goes out as identity 0 followed by -1.
        int identity = System.identityHashCode(match);
        parcel.writeInt(identity);
        // If this identity was already written in the same pass, only the identity is emitted, and
        // read resolves it from its map instead of expecting fields.
        if (!seen.contains(identity)) {
            seen.add(identity);
            if (match == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // This field order is the wire format: adding, removing or moving a field must be
                // mirrored at the same position in read, or every later value is read as the wrong
                // type.
                parcel.writeInt(match.startMin);
                parcel.writeString(match.team1Name);
                parcel.writeString(match.groupName);
                parcel.writeInt(match.team2Id);
                parcel.writeInt(match.isLive);
                parcel.writeInt(match.status);
                parcel.writeString(match.team2Name);
                parcel.writeInt(match.team1Id);
                parcel.writeInt(match.isHot);
                parcel.writeString(match.team2Flag);
                parcel.writeString(match.timeHourMin);
                parcel.writeString(match.startTimeStr);
                parcel.writeLong(match.startTime);
                parcel.writeString(match.id);
                parcel.writeInt(match.isHost);
                parcel.writeInt(match.team2Score);
                parcel.writeString(match.team2Icon);
                parcel.writeString(match.seriesName);
                parcel.writeString(match.team1Icon);
                parcel.writeInt(match.team1Score);
                parcel.writeString(match.team1Flag);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.tortatix.esports.bean.data.Match getParcel() {
        return match;
    }

    public static final Creator$$0 CREATOR = new Creator$$0();

    public static final class Creator$$0 implements Parcelable.Creator<Match$$Parcelable> {
        @Override
        public Match$$Parcelable createFromParcel(Parcel parcel) {
            // A new map per parcel, matching the new set that writeToParcel uses.
            return new Match$$Parcelable(read(parcel, new HashMap<Integer, Object>()));
        }

        @Override
        public Match$$Parcelable[] newArray(int size) {
            return new Match$$Parcelable[size];
        }
    }

    public static com.tortatix.esports.bean.data.Match read(Parcel parcel, Map<Integer, Object> identityMap) {
        com.tortatix.esports.bean.data.Match match;
        int identity = parcel.readInt();
        // A repeated identity returns the instance rebuilt earlier. A null entry under identity 0
        // is an earlier null Match; a null under any other identity means that object is still
        // being built, so deserialization stops.
        if (identityMap.containsKey(identity)) {
            match = (com.tortatix.esports.bean.data.Match) identityMap.get(identity);
            if (match == null && identity != 0) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            if (parcel.readInt() == -1) {
                match = null;
                identityMap.put(identity, null);
            } else {
                // The null placeholder marks the identity as in progress before the instance
                // exists; it is replaced at once so later references resolve to the same object.
                identityMap.put(identity, null);
                match = new Match();
                identityMap.put(identity, match);
                // Reads mirror write one for one; startTime is the only long, and every other
                // numeric field is an int.
                match.startMin = parcel.readInt();
                match.team1Name = parcel.readString();
                match.groupName = parcel.readString();
                match.team2Id = parcel.readInt();
                match.isLive = parcel.readInt();
                match.status = parcel.readInt();
                match.team2Name = parcel.readString();
                match.team1Id = parcel.readInt();
                match.isHot = parcel.readInt();
                match.team2Flag = parcel.readString();
                match.timeHourMin = parcel.readString();
                match.startTimeStr = parcel.readString();
                match.startTime = parcel.readLong();
                match.id = parcel.readString();
                match.isHost = parcel.readInt();
                match.team2Score = parcel.readInt();
                match.team2Icon = parcel.readString();
                match.seriesName = parcel.readString();
                match.team1Icon = parcel.readString();
                match.team1Score = parcel.readInt();
                match.team1Flag = parcel.readString();
            }
        }
        return match;
    }
}
