/*
 * Converts a TourModel to and from an Android Parcel through the Parceler library's ParcelWrapper
 * contract. writeToParcel hands the wrapped model to write with a fresh identity set, and CREATOR
 * calls read with a fresh identity map, so each top-level transfer starts with no identities
 * recorded. write and read must visit the fields in exactly the same order and with the same
 * types, because a Parcel stores values by position, not by name. The cached date fields of
 * TourModel are marked @Transient and are neither written nor read.
 */
package com.tortatix.esports.ui.data.match.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TourModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.tortatix.esports.ui.data.match.model.TourModel>
{

  private com.tortatix.esports.ui.data.match.model.TourModel tourModel$$0;

  public TourModel$$Parcelable(com.tortatix.esports.ui.data.match.model.TourModel tourModel$$2) {
    tourModel$$0 = tourModel$$2;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so the contents flag is 0.
    return  0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(tourModel$$0, parcel$$0, flags, new HashSet<Integer>());
  }

  public static void write(com.tortatix.esports.ui.data.match.model.TourModel tourModel$$1, Parcel parcel$$1, int flags$$0, Set<Integer> identity$$0) {
    // Each record begins with the object's identity hash; a null model gets identity 0, which read
    // relies on.
    int identity$$1 = System.identityHashCode(tourModel$$1);
    parcel$$1 .writeInt(identity$$1);
    // An object already in the set is written as its identity alone, letting read return the
    // earlier instance instead of building a second copy.
    if (!identity$$0.contains(identity$$1)) {
      identity$$0.add(identity$$1);
      if (tourModel$$1 == null) {
        // The -1 marker tells read that the value is null; 1 means field data follows.
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeString(tourModel$$1.icon);
        parcel$$1 .writeLong(tourModel$$1.totalAward);
        parcel$$1 .writeInt(tourModel$$1.status);
        parcel$$1 .writeString(tourModel$$1.organizer);
        parcel$$1 .writeLong(tourModel$$1.endTime);
        parcel$$1 .writeString(tourModel$$1.endTimeStr);
        parcel$$1 .writeString(tourModel$$1.id);
        parcel$$1 .writeLong(tourModel$$1.startTime);
        parcel$$1 .writeString(tourModel$$1.startTimeStr);
        // Booleans travel as ints, 1 or 0, and read treats only 1 as true.
        parcel$$1 .writeInt(tourModel$$1.isYearLastItem ? 1 : 0);
        parcel$$1 .writeInt(tourModel$$1.isMonthFirst ? 1 : 0);
        parcel$$1 .writeString(tourModel$$1.gameVersion);
        parcel$$1 .writeString(tourModel$$1.name);
        parcel$$1 .writeInt(tourModel$$1.isYearFirst ? 1 : 0);
        parcel$$1 .writeString(tourModel$$1.shortName);
      }
    }
  }

  @Override
  public com.tortatix.esports.ui.data.match.model.TourModel getParcel() {
    return tourModel$$0;
  }

  public static final Creator$$6 CREATOR = new Creator$$6();

  public static final class Creator$$6 implements Parcelable.Creator<com.tortatix.esports.ui.data.match.model.TourModel$$Parcelable> {
    @Override
    public com.tortatix.esports.ui.data.match.model.TourModel$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.tortatix.esports.ui.data.match.model.TourModel$$Parcelable(read(parcel$$2, new HashMap<Integer, Object>()));
    }

    @Override
    public com.tortatix.esports.ui.data.match.model.TourModel$$Parcelable[] newArray(int size) {
      return new com.tortatix.esports.ui.data.match.model.TourModel$$Parcelable[size];
    }
  }

  public static com.tortatix.esports.ui.data.match.model.TourModel read(Parcel parcel$$3, Map<Integer, Object> identityMap$$0) {
    com.tortatix.esports.ui.data.match.model.TourModel tourModel;
    int identity$$2 = parcel$$3 .readInt();
    // A repeated identity returns whatever was stored for it; a stored null with a nonzero
    // identity means that object is still being built, which is reported as an instance loop.
    if (identityMap$$0.containsKey(identity$$2)) {
      tourModel = (com.tortatix.esports.ui.data.match.model.TourModel) identityMap$$0.get(identity$$2);
      if (tourModel == null && identity$$2 != 0) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
    } else {
      if (parcel$$3 .readInt() == -1) {
        tourModel = null;
        identityMap$$0.put(identity$$2, null);
      } else {
        // The null placeholder is stored before construction and replaced by the new instance
        // before any field is read, so a later lookup of this identity finds the instance.
        identityMap$$0.put(identity$$2, null);
        tourModel = new com.tortatix.esports.ui.data.match.model.TourModel();
        identityMap$$0.put(identity$$2, tourModel);
        tourModel.icon = parcel$$3 .readString();
        tourModel.totalAward = parcel$$3 .readLong();
        tourModel.status = parcel$$3 .readInt();
        tourModel.organizer = parcel$$3 .readString();
        tourModel.endTime = parcel$$3 .readLong();
        tourModel.endTimeStr = parcel$$3 .readString();
        tourModel.id = parcel$$3 .readString();
        tourModel.startTime = parcel$$3 .readLong();
        tourModel.startTimeStr = parcel$$3 .readString();
        tourModel.isYearLastItem = (((parcel$$3.readInt() == 1)) == true);
        tourModel.isMonthFirst = (((parcel$$3.readInt() == 1)) == true);
        tourModel.gameVersion = parcel$$3 .readString();
        tourModel.name = parcel$$3 .readString();
        tourModel.isYearFirst = (((parcel$$3.readInt() == 1)) == true);
        tourModel.shortName = parcel$$3 .readString();
      }
    }
    return tourModel;
  }

}
