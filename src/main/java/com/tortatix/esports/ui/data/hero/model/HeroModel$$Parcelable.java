/*
 * Wraps a HeroModel as an Android Parcelable by writing and reading its fields positionally. write
 * prefixes each object with its identity hash code and writes the body only the first time that id
 * appears in the visited set. read keeps a map from those ids to instances it has already built,
 * so a repeated id resolves to the same object. A -1 marker after the id stands for null. The
 * field order in write and read must match exactly.
 */
package com.tortatix.esports.ui.data.hero.model;

import org.parceler.ParcelWrapper;

public class HeroModel$$Parcelable implements android.os.Parcelable, ParcelWrapper<HeroModel> {

  private HeroModel heroModel;

  public HeroModel$$Parcelable(HeroModel heroModel) {
    this.heroModel = heroModel;
  }

  @Override public void writeToParcel(android.os.Parcel parcel, int flags) {
    // Each top-level write starts with a fresh visited set, so ids are only de-duplicated within
    // one parcel.
    write(heroModel, parcel, flags, new java.util.HashSet<Integer>());
  }

  public static void write(com.tortatix.esports.ui.data.hero.model.HeroModel object, android.os.Parcel parcel, int flags, java.util.Set<Integer> visitedSet) {
    // System.identityHashCode(null) is 0, so a null model is written as id 0 followed by the -1
    // marker.
    int id = System.identityHashCode(object);
    parcel.writeInt(id);
    // An id seen before is written alone; the reader resolves it from its map instead of reading a
    // body.
    if (!visitedSet.contains(id)) {
      visitedSet.add(id);
      if (object == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        // Parcel data is positional, so this sequence of twelve fields must stay in step with the
        // reads in read(). Inserting or reordering a field on one side only corrupts every later
        // value.
        parcel.writeString(object.id);
        parcel.writeInt(object.games);
        parcel.writeInt(object.lose);
        parcel.writeString(object.icon);
        parcel.writeDouble(object.index);
        parcel.writeDouble(object.useRate);
        parcel.writeString(object.alias);
        parcel.writeString(object.name);
        parcel.writeDouble(object.winRate);
        parcel.writeString(object.squareIcon);
        parcel.writeInt(object.win);
        parcel.writeString(object.rectIcon);
      }
    }
  }

  /**
   * No file descriptors are written, so there are no special contents to report.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * Android uses CREATOR to rebuild the wrapper. Each createFromParcel starts read with an empty
   * id map.
   */
  public static final Creator<HeroModel$$Parcelable> CREATOR = new Creator<HeroModel$$Parcelable>() {
    @Override
    public HeroModel$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new HeroModel$$Parcelable(read(parcel, new java.util.HashMap<Integer, Object>()));
    }

    @Override
    public HeroModel$$Parcelable[] newArray(int size) {
      return new HeroModel$$Parcelable[size];
    }
  };

  @Override public HeroModel getParcel() {
    return heroModel;
  }

  public static com.tortatix.esports.ui.data.hero.model.HeroModel read(android.os.Parcel parcel, java.util.Map<Integer, Object> integerObjectMap) {
    com.tortatix.esports.ui.data.hero.model.HeroModel heroModel;
    int id_ = parcel.readInt();
    // A known id returns the instance already built for it rather than reading a new body.
    if (integerObjectMap.containsKey(id_)) {
      heroModel = (com.tortatix.esports.ui.data.hero.model.HeroModel) integerObjectMap.get(id_);
      // A null entry under a nonzero id is the placeholder put in before construction finished,
      // which means the object referred back to itself while being built. Id 0 is excluded because
      // a written null maps to null legitimately.
      if (heroModel == null && id_ != 0) {throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");}
    } else {
      Integer parcelableId_ = parcel.readInt();
      if (parcelableId_ == -1) {
        heroModel = null;
        integerObjectMap.put(id_, null);
      } else {
        // The placeholder is stored before the model is constructed so that a self-reference can
        // be detected. It is replaced by the real instance on the next line, before any fields are
        // read.
        integerObjectMap.put(id_, null);
        heroModel = new com.tortatix.esports.ui.data.hero.model.HeroModel();
        integerObjectMap.put(id_, heroModel);
        heroModel.id = parcel.readString();
        heroModel.games = parcel.readInt();
        heroModel.lose = parcel.readInt();
        heroModel.icon = parcel.readString();
        heroModel.index = parcel.readDouble();
        heroModel.useRate = parcel.readDouble();
        heroModel.alias = parcel.readString();
        heroModel.name = parcel.readString();
        heroModel.winRate = parcel.readDouble();
        heroModel.squareIcon = parcel.readString();
        heroModel.win = parcel.readInt();
        heroModel.rectIcon = parcel.readString();
      }
    }
    return heroModel;
  }

}
