/*
 * Describes one item of the home information list, which Gson fills from JSON, the default Realm
 * stores as a favorite, and HomeListBean$$Parcelable passes between screens. The public getters
 * and setters go through the realmGet$/realmSet$ accessors, which here read and write the plain
 * fields; isLiked and isFavor skip them, because @Ignore keeps those two out of Realm. The static
 * save, delete, isSaved and query methods each open the default Realm and select rows by id. clone
 * builds a detached deep copy through the all-fields constructor.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.esports.base.parce.RealmListParcelConverter;

import io.realm.HomeListBeanRealmProxy;
import io.realm.HomeListBeanRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;

import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

/**
 * 资讯首页实体
 */

@Parcel(analyze = {HomeListBean.class}, implementations = {HomeListBeanRealmProxy.class}, value = Parcel.Serialization.BEAN)
public class HomeListBean extends RealmObject implements HomeListBeanRealmProxyInterface {
    // Values held in isFavor.
    public static final String UNFAVORED = "0";
    public static final String FAVORED = "1";

    // Values of type; going by the existing labels, 1 marks long items, 0 short ones and 2 an
    // advert.
    public static final String AD_TYPE = "2";
    public static final String LONG_INFO_TYPE = "1"; //长资讯
    public static final String SHORT_INFO_TYPE = "0";//短资讯

    // Fields with @Expose are read from and written to JSON under their @SerializedName key when
    // Gson is set to honor @Expose. Fields without @Ignore are also Realm columns.
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("publish_time")
    private String publishTime;
    @Expose
    @SerializedName("create_time")
    private String createTime;
    @Expose
    @SerializedName("avatar_url")
    private String avatartUrl;
    @Expose
    @SerializedName("nick_name")
    private String nickName;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("url")
    private String url;
    // Parceler moves this list through RealmListParcelConverter, declared here and on
    // setImageList.
    @Expose
    @SerializedName("image_list")
    @ParcelPropertyConverter(RealmListParcelConverter.class)
    private RealmList<InfoImageBean> imageList;
    @Expose
    @SerializedName("video")
    private InfoVideoBean video;
    @Expose
    @SerializedName("like_count")
    private int likeCount;
    // Excluded from JSON in both directions and not stored by Realm, so it exists only in memory
    // and in the Parcel.
    @Expose(deserialize = false, serialize = false)
    @Ignore
    private boolean isLiked;
    @Expose
    @SerializedName("comment_count")
    private int commentCount;
    @Expose
    @SerializedName("favor_count")
    private int favorCount;
    @Expose
    @SerializedName("share_count")
    private int shareCount;
    // Read from JSON but not stored by Realm, so a row read back from the database does not carry
    // the value that came from the server.
    @Ignore
    @Expose
    @SerializedName("favored")
    // 1为收藏，0 为取消。
    private String isFavor;

    // Kept out of JSON but stored in Realm; the flag persists only through the database and the
    // Parcel.
    @Expose(deserialize = false, serialize = false)
    private boolean isUpload2Server = false; //是否已经上传到服务器

    // Kept out of JSON and stored in Realm; save fills it on the managed copy.
    @Expose(deserialize = false, serialize = false)
    private String favorDate;

    // Realm needs a no-argument constructor, and HomeListBean$$Parcelable.read creates the bean
    // through it and then fills it by setters.
    public HomeListBean() {
    }

    // Assigns every field directly, bypassing the accessors, so the result is a detached object;
    // clone depends on this exact parameter order.
    public HomeListBean(String id, String type, String userId, String publishTime, String createTime, String avatartUrl, String nickName, String title, String content, String status, String url, RealmList<InfoImageBean> imageList, InfoVideoBean video, int likeCount, boolean isLiked, int commentCount, int favorCount, int shareCount, String isFavor, boolean isUpload2Server, String favorDate) {
        this.id = id;
        this.type = type;
        this.userId = userId;
        this.publishTime = publishTime;
        this.createTime = createTime;
        this.avatartUrl = avatartUrl;
        this.nickName = nickName;
        this.title = title;
        this.content = content;
        this.status = status;
        this.url = url;
        this.imageList = imageList;
        this.video = video;
        this.likeCount = likeCount;
        this.isLiked = isLiked;
        this.commentCount = commentCount;
        this.favorCount = favorCount;
        this.shareCount = shareCount;
        this.isFavor = isFavor;
        this.isUpload2Server = isUpload2Server;
        this.favorDate = favorDate;
    }

    // Getters and setters delegate to realmGet$/realmSet$, so the same calls work on a detached
    // bean and on a Realm-managed proxy that overrides those accessors.
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public String getPublishTime() {
        return realmGet$publishTime();
    }

    public void setPublishTime(String publishTime) {
        realmSet$publishTime(publishTime);
    }

    public String getCreateTime() {
        return realmGet$createTime();
    }

    public void setCreateTime(String createTime) {
        realmSet$createTime(createTime);
    }

    public String getAvatartUrl() {
        return realmGet$avatartUrl();
    }

    public void setAvatartUrl(String avatartUrl) {
        realmSet$avatartUrl(avatartUrl);
    }

    public String getNickName() {
        return realmGet$nickName();
    }

    public void setNickName(String nickName) {
        realmSet$nickName(nickName);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public String getStatus() {
        return realmGet$status();
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public RealmList<InfoImageBean> getImageList() {
        return realmGet$imageList();
    }

    // In BEAN mode Parceler fills the property through this setter, so the converter is declared
    // here as well as on the field.
    @ParcelPropertyConverter(RealmListParcelConverter.class)
    public void setImageList(RealmList<InfoImageBean> imageList) {
        realmSet$imageList(imageList);
    }

    public InfoVideoBean getVideo() {
        return realmGet$video();
    }

    public void setVideo(InfoVideoBean video) {
        realmSet$video(video);
    }


    public int getLikeCount() {
        return realmGet$likeCount();
    }

    public void setLikeCount(int likeCount) {
        realmSet$likeCount(likeCount);
    }

    public int getCommentCount() {
        return realmGet$commentCount();
    }

    public void setCommentCount(int commentCount) {
        realmSet$commentCount(commentCount);
    }

    public int getFavorCount() {
        return realmGet$favorCount();
    }

    public void setFavorCount(int favorCount) {
        realmSet$favorCount(favorCount);
    }

    public int getShareCount() {
        return realmGet$shareCount();
    }

    public void setShareCount(int shareCount) {
        realmSet$shareCount(shareCount);
    }

    // Reads the field directly because isFavor is @Ignore and has no Realm accessor.
    public String getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(String isFavor) {
        this.isFavor = isFavor;
    }

    // Goes through the accessor because, unlike isLiked, this flag is stored in Realm.
    public boolean isUpload2Server() {
        return realmGet$isUpload2Server();
    }

    public void setUpload2Server(boolean upload2Server) {
        realmSet$isUpload2Server(upload2Server);
    }

    // Reads the field directly; the value is not stored by Realm.
    public boolean isLiked() {
        return this.isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public String getFavorDate() {
        return realmGet$favorDate();
    }

    public void setFavorDate(String favorDate) {
        realmSet$favorDate(favorDate);
    }

    /**
     * 保存到数据库
     */
    public static void save(HomeListBean bean) {
        // copyToRealm inserts a managed copy, and this class declares no primary key, so each call
        // adds another row; delete(String) later removes all rows with that id.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        HomeListBean dao = realm.copyToRealm(bean);
        // Taking the first ten digits of the millisecond clock gives whole seconds while that
        // clock has thirteen digits: 1234567890123 becomes "1234567890". The value is set on the
        // managed copy inside the transaction, so it is stored, while the caller's bean keeps its
        // old favorDate.
        dao.setFavorDate(String.valueOf(System.currentTimeMillis()).substring(0, 10));
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 从数据库删除
     */
    public static void delete(HomeListBean bean) {
        // Deletes by id, so every stored row with this bean's id goes, not only one matching this
        // instance.
        delete(bean.getId());
    }

    public static void delete(final String id) {
        try {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // findAll matches every row with this id, and deleteAllFromRealm removes them all. No
            // match leaves the database unchanged.
            realm.where(HomeListBean.class).equalTo("id", id).findAll().deleteAllFromRealm();
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询数据库是否存在
     */
    public static boolean isSaved(String id) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<HomeListBean> results = realm.where(HomeListBean.class).equalTo("id", id).findAll();
        // True when at least one stored row has this id; duplicates from repeated saves still
        // count as one answer.
        return results.size() != 0;
    }

    /**
     * 查询数据库所有数据
     */
    public static RealmResults<HomeListBean> query() {
        Realm realm = Realm.getDefaultInstance();
        // findAllAsync returns at once with results that fill in later. Callers must wait for a
        // change listener or isLoaded before reading them. The Realm is left open here because the
        // returned results depend on it.
        return realm.where(HomeListBean.class).findAllAsync();
    }

    /**
     * 深拷贝
     */
    @Override
    public HomeListBean clone() {
        // A null image list becomes an empty list in the copy. Each InfoImageBean is cloned, so
        // changing the copy's images leaves the source untouched; strings are shared, since they
        // are immutable.
        RealmList<InfoImageBean> images = new RealmList<>();
        if (realmGet$imageList() != null) {
            for (int i = 0; i < realmGet$imageList().size(); i++) {
                InfoImageBean imageBean = ((InfoImageBean) realmGet$imageList().get(i)).clone();
                images.add(imageBean);
            }
        }
        // The video is cloned when present. isLiked and isFavor are copied from the fields,
        // because they have no accessors. The result is detached from Realm, so it can be changed
        // freely or saved again.
        return new HomeListBean(realmGet$id(), realmGet$type(), realmGet$userId(), realmGet$publishTime(), realmGet$createTime(),
                realmGet$avatartUrl(), realmGet$nickName(), realmGet$title(), realmGet$content(), realmGet$status(), realmGet$url(),
                images, realmGet$video() == null ? null : realmGet$video().clone(), realmGet$likeCount(), isLiked, realmGet$commentCount(),
                realmGet$favorCount(), realmGet$shareCount(), isFavor, realmGet$isUpload2Server(), realmGet$favorDate());
    }

    // Plain field access: on a detached bean these fields are the storage, while a Realm-managed
    // proxy replaces these methods with database reads.
    @Override
    public String realmGet$avatartUrl() {
        return avatartUrl;
    }

    @Override
    public int realmGet$commentCount() {
        return commentCount;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public String realmGet$createTime() {
        return createTime;
    }

    @Override
    public int realmGet$favorCount() {
        return favorCount;
    }

    @Override
    public String realmGet$favorDate() {
        return favorDate;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public RealmList realmGet$imageList() {
        return imageList;
    }

    @Override
    public boolean realmGet$isUpload2Server() {
        return isUpload2Server;
    }

    @Override
    public int realmGet$likeCount() {
        return likeCount;
    }

    @Override
    public String realmGet$nickName() {
        return nickName;
    }

    @Override
    public String realmGet$publishTime() {
        return publishTime;
    }

    @Override
    public int realmGet$shareCount() {
        return shareCount;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public InfoVideoBean realmGet$video() {
        return video;
    }

    // Plain assignments with no checks, so null strings and negative counts are stored as given.
    @Override
    public void realmSet$avatartUrl(String avatartUrl) {
        this.avatartUrl = avatartUrl;
    }

    @Override
    public void realmSet$commentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$createTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$favorCount(int favorCount) {
        this.favorCount = favorCount;
    }

    @Override
    public void realmSet$favorDate(String favorDate) {
        this.favorDate = favorDate;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$imageList(RealmList imageList) {
        this.imageList = imageList;
    }

    @Override
    public void realmSet$isUpload2Server(boolean isUpload2Server) {
        this.isUpload2Server = isUpload2Server;
    }

    @Override
    public void realmSet$likeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public void realmSet$nickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public void realmSet$publishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    @Override
    public void realmSet$shareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$video(InfoVideoBean video) {
        this.video = video;
    }
}
