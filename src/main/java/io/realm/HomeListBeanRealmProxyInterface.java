/*
 * Declares a realmGet$ and realmSet$ pair for each of nineteen stored fields, each setter taking
 * the exact type its getter returns, so an implementer supplies thirty-eight methods.
 */
package io.realm;

/**
 * Accessors of the stored HomeListBean fields; isLiked and isFavor are not stored, so they have none.
 */
public interface HomeListBeanRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$type();
    public String realmGet$userId();
    public String realmGet$publishTime();
    public String realmGet$createTime();
    public String realmGet$avatartUrl();
    public String realmGet$nickName();
    public String realmGet$title();
    public String realmGet$content();
    public String realmGet$status();
    public String realmGet$url();
    /**
     * Declared with the raw RealmList type, so the compiler checks neither the element type read
     * here nor the one set below.
     */
    public RealmList realmGet$imageList();
    /**
     * A nested InfoVideoBean object rather than a value, passed as a whole by this getter and its
     * setter.
     */
    public com.tortatix.esports.bean.InfoVideoBean realmGet$video();
    /**
     * The four counts are primitive ints, so unlike the String fields they can never hold null.
     */
    public int realmGet$likeCount();
    public int realmGet$commentCount();
    public int realmGet$favorCount();
    public int realmGet$shareCount();
    public boolean realmGet$isUpload2Server();
    public String realmGet$favorDate();
    public void realmSet$id(String value);
    public void realmSet$type(String value);
    public void realmSet$userId(String value);
    public void realmSet$publishTime(String value);
    public void realmSet$createTime(String value);
    public void realmSet$avatartUrl(String value);
    public void realmSet$nickName(String value);
    public void realmSet$title(String value);
    public void realmSet$content(String value);
    public void realmSet$status(String value);
    public void realmSet$url(String value);
    public void realmSet$imageList(RealmList value);
    public void realmSet$video(com.tortatix.esports.bean.InfoVideoBean value);
    public void realmSet$likeCount(int value);
    public void realmSet$commentCount(int value);
    public void realmSet$favorCount(int value);
    public void realmSet$shareCount(int value);
    public void realmSet$isUpload2Server(boolean value);
    public void realmSet$favorDate(String value);
}
