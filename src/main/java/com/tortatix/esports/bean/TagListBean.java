/*
 * Gson model of a tag list whose TagBean entries are also Parcelable. Two tags are equal when
 * their ids match, whatever their names, so a list or set of TagBean finds tags by id alone.
 * writeToParcel and the Parcel constructor must write and read id and then name in the same order.
 */
package com.tortatix.esports.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 资讯分类标签列表
 */
public class TagListBean {
    @Expose
    @SerializedName("list")
    private List<TagBean> list;

    public List<TagBean> getList() {
        return list;
    }

    /**
     * 标签按 id 判断相等；经 Parcels.wrap 在 Intent 中传递
     */
    public static class TagBean implements Parcelable {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public TagBean() {
        }

        /**
         * Builds a lookup key: a TagBean holding only an id equals any tag with that id. For
         * example, new TagBean("7") matches a parsed tag with id "7" and any name.
         */
        public TagBean(String id) {
            this.id = id;
        }

        protected TagBean(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        @Override
        public boolean equals(Object o) {
            // TextUtils.equals treats two null ids as equal, so all tags without an id compare
            // equal to each other.
            return o instanceof TagBean && TextUtils.equals(id, ((TagBean) o).id);
        }

        @Override
        public int hashCode() {
            // Agrees with equals: equal ids give equal hashes, and every null id hashes to 0.
            return id == null ? 0 : id.hashCode();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must mirror TagBean(Parcel), id first and then name; reversing one side
            // would swap the two values when the tag is read back.
            dest.writeString(id);
            dest.writeString(name);
        }

        /**
         * Android rebuilds tags from a Parcel through this field, which must be public static and
         * named CREATOR to be found.
         */
        public static final Creator<TagBean> CREATOR = new Creator<TagBean>() {
            @Override
            public TagBean createFromParcel(Parcel in) {
                return new TagBean(in);
            }

            @Override
            public TagBean[] newArray(int size) {
                return new TagBean[size];
            }
        };
    }
}
