/*
 * Flattens a HomeListBean into an Android Parcel and rebuilds it from one. writeToParcel calls
 * write with an empty set of identity hashes already written. CREATOR calls read with an empty map
 * from those hashes to rebuilt objects. Both pass their set or map on to
 * InfoVideoBean$$Parcelable, so an object met twice is written once and rebuilt as one shared
 * instance. The field order in write and read must stay identical, because the Parcel carries no
 * field names.
 */
package com.tortatix.esports.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortatix.esports.base.parce.RealmListParcelConverter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class HomeListBean$$Parcelable implements Parcelable, ParcelWrapper<HomeListBean> {

    /**
     * Android rebuilds a Parcelable through a public static field named CREATOR.
     */
    public static final Creator$$10 CREATOR = new Creator$$10();
    /**
     * The wrapped bean; it may be null, which write encodes as a marker.
     */
    private HomeListBean homeListBean;

    public HomeListBean$$Parcelable(HomeListBean homeListBean) {
        this.homeListBean = homeListBean;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh set for each top-level write keeps identity tracking from leaking between
        // parcels.
        write(homeListBean, parcel, flags, new HashSet<Integer>());
    }

    public static void write(final HomeListBean virtual, Parcel parcel, int flags, Set<Integer> set) {
        // Uses the identity hash, not equals-based hashCode, so two equal but separate beans are
        // still written separately; a null bean hashes to 0.
        int hash = System.identityHashCode(virtual);
        parcel.writeInt(hash);
        // For a repeat, only the hash is emitted; read finds it in its map and returns the
        // instance it already built.
        if (set.contains(hash)) {
            return;
        }
        set.add(hash);
        // A null bean writes the ints 0 then -1; a later null writes only 0, which read resolves
        // to null without error because its identity is 0.
        if (virtual == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(virtual.getFavorCount());
            parcel.writeString(virtual.getCreateTime());
            parcel.writeInt(virtual.getLikeCount());
            parcel.writeString(virtual.getPublishTime());
            parcel.writeString(virtual.getStatus());
            // Booleans travel as 1 or 0, and read turns them back by comparing with 1.
            parcel.writeInt(virtual.isLiked() ? 1 : 0);
            parcel.writeInt(virtual.isUpload2Server() ? 1 : 0);
            parcel.writeInt(virtual.getCommentCount());
            parcel.writeString(virtual.getType());
            parcel.writeString(virtual.getUrl());
            parcel.writeInt(virtual.getShareCount());
            parcel.writeString(virtual.getId());
            parcel.writeString(virtual.getContent());
            parcel.writeString(virtual.getTitle());
            (new RealmListParcelConverter()).toParcel(virtual.getImageList(), parcel);
            parcel.writeString(virtual.getIsFavor());
            parcel.writeString(virtual.getNickName());
            parcel.writeString(virtual.getFavorDate());
            parcel.writeString(virtual.getUserId());
            parcel.writeString(virtual.getAvatartUrl());
            // The same set is passed on, so a video already written elsewhere in this parcel is
            // written only as its hash.
            InfoVideoBean$$Parcelable.write(virtual.getVideo(), parcel, flags, set);
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public HomeListBean getParcel() {
        return this.homeListBean;
    }

    public static HomeListBean read(Parcel parcel, Map<Integer, Object> map) {
        HomeListBean result;
        int identity = parcel.readInt();
        if (map.containsKey(identity)) {
            result = (HomeListBean) map.get(identity);
            // A null entry under a nonzero identity was reserved but never filled, so no instance
            // can be returned and reading stops; identity 0 is the null bean and is a valid hit.
            if (result == null && identity != 0) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else if (parcel.readInt() == -1) {
            result = null;
            map.put(identity, result);
        } else {
            // The bean is registered before its fields are read, so a nested read that meets the
            // same identity gets this instance back.
            map.put(identity, null);
            HomeListBean newPathBean = new HomeListBean();
            map.put(identity, newPathBean);
            newPathBean.setFavorCount(parcel.readInt());
            newPathBean.setCreateTime(parcel.readString());
            newPathBean.setLikeCount(parcel.readInt());
            newPathBean.setPublishTime(parcel.readString());
            newPathBean.setStatus(parcel.readString());
            newPathBean.setLiked(parcel.readInt() == 1);
            newPathBean.setUpload2Server(parcel.readInt() == 1);
            newPathBean.setCommentCount(parcel.readInt());
            newPathBean.setType(parcel.readString());
            newPathBean.setUrl(parcel.readString());
            newPathBean.setShareCount(parcel.readInt());
            newPathBean.setId(parcel.readString());
            newPathBean.setContent(parcel.readString());
            newPathBean.setTitle(parcel.readString());
            newPathBean.setImageList((new RealmListParcelConverter()).fromParcel(parcel));
            newPathBean.setIsFavor(parcel.readString());
            newPathBean.setNickName(parcel.readString());
            newPathBean.setFavorDate(parcel.readString());
            newPathBean.setUserId(parcel.readString());
            newPathBean.setAvatartUrl(parcel.readString());
            // Shares the map, so the video resolves against objects already rebuilt in this
            // parcel.
            InfoVideoBean video = InfoVideoBean$$Parcelable.read(parcel, map);
            newPathBean.setVideo(video);
            result = newPathBean;
        }

        return result;

    }

    public static final class Creator$$10 implements Parcelable.Creator<HomeListBean$$Parcelable> {
        public HomeListBean$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh map for each top-level parcel, matching the fresh set used by writeToParcel.
            return new HomeListBean$$Parcelable(HomeListBean$$Parcelable.read(parcel, new HashMap<Integer, Object>()));
        }

        public HomeListBean$$Parcelable[] newArray(int length) {
            return new HomeListBean$$Parcelable[length];
        }
    }
}
