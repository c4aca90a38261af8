/*
 * Main-service base URL and endpoint paths, resolved against BASE_URL by CommonAPIService.
 * NetWorkHelper also uses several of these paths as request tags for DataProvider.
 */
package com.tortatix.esports.base.network;

public class UrlConstants {

    public static boolean IS_TEST = false;

    public static final String IP = "web.gamehub.example";
    public static final String HOST = "main.gamehub.example";

    /**
     * Fixed when the class is initialized. RetrofitManager passes it through withHostSetting, so
     * the esports.host property can replace its scheme and host.
     */
    public static final String BASE_URL = "http://" + HOST + "/api/";

    public static final String INFO_LIST = "info/list";
    public static final String INFO_DETAIL = "info/detail";
    public static final String TAG_LIST = "tag/list";

    /**
     * A request parameter name, not an endpoint path.
     */
    public static final String PAGE_SIZE = "page_size";

    public static final String LIVE_STATUS = "live/get_live_status";

    public static final String SUPPORT_LIST = "live/support_list";
    public static final String ADD_SUPPORT = "live/support";

    public static final String IM_ACCOUNT = "live/im_account";

    public static final String COMMENT_LIST = "comment/list";

    public static final String HISTORY = "live/history";
    public static final String COMMENT_HISTORY = "live/comment_history";

    public static final String CONFIG = "client/config";

    /**
     * Also the request tag for NetWorkHelper.commitFollow.
     */
    public static final String COMMIT_FOLLOW = "me/follow";
    public static final String MY_FOLLOW = "me/follows";
    public static final String LIKE = "me/like";
    public static final String NEW_NOTICE = "me/new_notice";

    public static final String TOP_NOTICE = "notice/top";

    public static final String MY_COMMENT = "comment/my_comments";
    public static final String MY_FAVOR = "me/favorites";

    /**
     * Also the request tag for NetWorkHelper.isMyFollow.
     */
    public static final String IS_MY_FOLLOW = "me/isFollowed";
    public static final String IS_FAVORED = "me/isFavored";
    public static final String BOOT_SCREEN = "client/bootscreen";
    public static final String FAVOR = "me/favor";
    public static final String DISFAVOR = "me/disfavor";

    public static final String MY_ARTICLE_LIST = "info/by_me";
    public static final String INFO_BY_USER = "info/by_user";
    public static final String IS_EDITOR = "me/is_editor";
    public static final String COMMIT_ARTICLE = "info/commit";
    public static final String DELETE_ARTICLE = "info/delete";
    public static final String DELETE_MY_COMMENT = "comment/delete";

    public static final String UPLOAD_IMAGE = "upload/image";
    public static final String REPORT = "tipoff/commit";
    public static final String COMMIT_COMMENT = "comment/commit";

    /**
     * Also the request tag for NetWorkHelper.getCommentCount.
     */
    public static final String COMMENT_COUNT = "comment/count";

    public static final String SHARE = "share";

    // 消息列表
    public static final String MY_MESSAGE = "message/list";
    public static final String READ_MESSAGE = "message/read";

    // 同步收藏
    public static final String FAVOR_SYNC = "me/favorsync";

    public static final String REG_DEVICE = "push/reg_device";

    //同步提醒赛事
    public static final String MY_REMIND = "remind/my_competition";

    //提醒单独赛事
    public static final String REMIND_ONE_COMPETITION = "remind/one_competition";

}
