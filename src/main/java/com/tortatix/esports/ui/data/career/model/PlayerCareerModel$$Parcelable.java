/*
 * Flattens a PlayerCareerModel into an Android Parcel and rebuilds it, so the model can travel
 * through Intents and Bundles. writeToParcel calls write with a fresh identity set, and CREATOR
 * calls read with a fresh identity map; both walk the same twenty fields in the same order, so the
 * two sequences must be changed together. An identity hash written before each object lets a
 * repeated or null object be encoded once and resolved by lookup.
 */
package com.tortatix.esports.ui.data.career.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PlayerCareerModel$$Parcelable
    implements Parcelable, ParcelWrapper<PlayerCareerModel>
{

  /**
   * The wrapped model; getParcel returns this same instance, and for a wrapper built by CREATOR it
   * is the object read from the parcel.
   */
  private PlayerCareerModel careerModel$$2;
  public static final PlayerCareerModel$$Parcelable.Creator$$3 CREATOR = new PlayerCareerModel$$Parcelable.Creator$$3();

  public PlayerCareerModel$$Parcelable(PlayerCareerModel careerModel$$4) {
    careerModel$$2 = careerModel$$4;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(careerModel$$2, parcel$$0, flags, new HashSet<Integer>());
  }

  /**
   * Writes the identity first, then a -1 marker for null or 1 followed by the fields; if the
   * identity is already in the set, only the identity is written. Null has identity 0, so a null
   * model writes 0 then -1.
   */
  public static void write(PlayerCareerModel careerModel$$1, Parcel parcel$$2, int flags$$0, Set<Integer> identitySet) {
    int identity = System.identityHashCode(careerModel$$1);
    parcel$$2.writeInt(identity);
    if (!identitySet.contains(identity)) {
      identitySet.add(identity);
      if (careerModel$$1 == null) {
        parcel$$2.writeInt(-1);
      } else {
        parcel$$2.writeInt(1);
        parcel$$2.writeString(careerModel$$1.commonSteamId);
        parcel$$2.writeString(careerModel$$1.teamName);
        // Booleans travel as ints, 1 for true and 0 for false, and read turns them back by
        // comparing with 1.
        parcel$$2.writeInt(careerModel$$1.isAuthentication ? 1 : 0);
        parcel$$2.writeString(careerModel$$1.icon);
        parcel$$2.writeInt(careerModel$$1.nationalityId);
        parcel$$2.writeInt(careerModel$$1.status);
        parcel$$2.writeDouble(careerModel$$1.score);
        parcel$$2.writeFloat(careerModel$$1.mmr);
        parcel$$2.writeString(careerModel$$1.avatar);
        parcel$$2.writeString(careerModel$$1.gameName);
        parcel$$2.writeString(careerModel$$1.teamId);
        parcel$$2.writeString(careerModel$$1.nationalityIcon);
        parcel$$2.writeInt(careerModel$$1.main);
        parcel$$2.writeInt(careerModel$$1.online ? 1 : 0);
        parcel$$2.writeString(careerModel$$1.id);
        parcel$$2.writeString(careerModel$$1.steamIdStr);
        parcel$$2.writeString(careerModel$$1.name);
        parcel$$2.writeString(careerModel$$1.realName);
        parcel$$2.writeInt(careerModel$$1.gamePositionId);
        parcel$$2.writeString(careerModel$$1.teamIcon);
      }
    }
  }

  @Override
  public int describeContents() {
    // 0 means the parcel holds no file descriptors.
    return  0;
  }

  @Override
  public PlayerCareerModel getParcel() {
    return careerModel$$2;
  }

  /**
   * Reads fields in exactly the order write emitted them; a mismatch shifts every later value into
   * the wrong field.
   */
  public static PlayerCareerModel read(Parcel parcel$$4, Map<Integer, Object> identityMap) {
    PlayerCareerModel careerModel$$0;
    int identity$$0 = parcel$$4.readInt();
    // A known identity returns the instance already built; a null stored under a nonzero identity
    // marks an object still under construction, which can only mean a loop, so reading stops with
    // an exception.
    if (identityMap.containsKey(identity$$0)) {
      careerModel$$0 = (PlayerCareerModel)identityMap.get(identity$$0);
      if (careerModel$$0 == null && identity$$0 != 0) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
    } else {
      // For a null model, identity 0 with -1 stores 0 mapped to null, so a later lookup of 0
      // returns null without tripping the loop check.
      if (parcel$$4.readInt() == -1) {
        careerModel$$0 = null;
        identityMap.put(identity$$0, null);
      } else {
        // A null placeholder goes in before construction and is replaced by the new instance
        // before any field is read.
        identityMap.put(identity$$0, null);
        careerModel$$0 = new PlayerCareerModel();
        identityMap.put(identity$$0, careerModel$$0);
        careerModel$$0.commonSteamId = parcel$$4.readString();
        careerModel$$0.teamName = parcel$$4.readString();
        careerModel$$0.isAuthentication = parcel$$4.readInt() == 1;
        careerModel$$0.icon = parcel$$4.readString();
        careerModel$$0.nationalityId = parcel$$4.readInt();
        careerModel$$0.status = parcel$$4.readInt();
        careerModel$$0.score = parcel$$4.readDouble();
        careerModel$$0.mmr = parcel$$4.readFloat();
        careerModel$$0.avatar = parcel$$4.readString();
        careerModel$$0.gameName = parcel$$4.readString();
        careerModel$$0.teamId = parcel$$4.readString();
        careerModel$$0.nationalityIcon = parcel$$4.readString();
        careerModel$$0.main = parcel$$4.readInt();
        careerModel$$0.online = parcel$$4.readInt() == 1;
        careerModel$$0.id = parcel$$4.readString();
        careerModel$$0.steamIdStr = parcel$$4.readString();
        careerModel$$0.name = parcel$$4.readString();
        careerModel$$0.realName = parcel$$4.readString();
        careerModel$$0.gamePositionId = parcel$$4.readInt();
        careerModel$$0.teamIcon = parcel$$4.readString();
      }
    }
    return careerModel$$0;
  }

  public static final class Creator$$3
      implements Parcelable.Creator<PlayerCareerModel$$Parcelable>
  {

    @Override
    public PlayerCareerModel$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each top-level read starts with an empty map, so identities never carry over between
      // parcels.
      return new PlayerCareerModel$$Parcelable(read(parcel$$3, new HashMap<Integer, Object>()));
    }

    @Override
    public PlayerCareerModel$$Parcelable[] newArray(int size) {
      return new PlayerCareerModel$$Parcelable[size] ;
    }

  }

}
