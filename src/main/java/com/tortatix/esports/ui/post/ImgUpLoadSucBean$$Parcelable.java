/*
 * Moves an ImgUpLoadSucBean through an Android Parcel: writeToParcel hands the wrapped bean to the
 * static write, and CREATOR.createFromParcel rebuilds it through the static read. Both sides share
 * one layout: an identity id, then a presence marker of -1 or 1, then token and avatar as strings,
 * so the field order in write and read must stay matched. A set on the write side and a map on the
 * read side, both keyed by identity id and fresh per call, let an instance that appears twice in
 * one parcel be written once and read back as the same object.
 */
package com.tortatix.esports.ui.post;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Generated code from Parceler
 */
public class ImgUpLoadSucBean$$Parcelable implements Parcelable, ParcelWrapper<ImgUpLoadSucBean> {

    private ImgUpLoadSucBean bean;

    public ImgUpLoadSucBean$$Parcelable(ImgUpLoadSucBean bean) {
        super();
        this.bean = bean;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(bean, parcel, flags, new HashSet<Integer>());
    }

    public static void write(ImgUpLoadSucBean bean, Parcel parcel, int flags, Set<Integer> done) {
        // System.identityHashCode gives 0 for null, so a null bean is tagged with id 0. An id
        // already in done means only the id is written, and the reader resolves it from its map.
        int id_bean = System.identityHashCode(bean);
        parcel.writeInt(id_bean);
        if (done.contains(id_bean)) {
            return;
        } else {
            done.add(id_bean);
        }
        if (bean == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeString(bean.token);
            parcel.writeString(bean.avatar);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator$$8 CREATOR = new Creator$$8();

    public static final class Creator$$8 implements Parcelable.Creator<ImgUpLoadSucBean$$Parcelable> {


        @Override
        public ImgUpLoadSucBean$$Parcelable createFromParcel(Parcel parcel) {
            return new ImgUpLoadSucBean$$Parcelable(read(parcel, new HashMap<Integer, Object>()));
        }

        @Override
        public ImgUpLoadSucBean$$Parcelable[] newArray(int size) {
            return new ImgUpLoadSucBean$$Parcelable[size];
        }

    }

    @Override
    public ImgUpLoadSucBean getParcel() {
        return bean;
    }

    public static ImgUpLoadSucBean read(Parcel parcel, Map<Integer, Object> done) {
        final int id_bean = parcel.readInt();
        if (done.containsKey(id_bean)) {
            ImgUpLoadSucBean bean = (ImgUpLoadSucBean) done.get(id_bean);
            // A null entry under a nonzero id is the placeholder put in while that instance is
            // still being built, so meeting it again means the instance refers back to itself.
            if (bean == null && id_bean != 0) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return bean;
        }
        ImgUpLoadSucBean ret_bean;
        int exists = parcel.readInt();
        if (exists == -1) {
            ret_bean = null;
            done.put(id_bean, null);
        } else {
            // The placeholder goes in before construction so that a repeated id met during the
            // build is caught by the check above.
            done.put(id_bean, null);
            ImgUpLoadSucBean imgUpLoadSucBean = new ImgUpLoadSucBean();
            done.put(id_bean, imgUpLoadSucBean);
            imgUpLoadSucBean.token = parcel.readString();
            imgUpLoadSucBean.avatar = parcel.readString();
            ret_bean = imgUpLoadSucBean;
        }
        return ret_bean;
    }

}
