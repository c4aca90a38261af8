/*
 * Holds the app's shared constants as public static fields, with no methods. They are short
 * numeric strings used as type, reason and status codes, string keys for intent extras, bundles
 * and preference switches, sort keys with their direction flags, and small int codes for
 * categories, camps and statistics. Values repeat across groups, so a code such as "1" only has
 * meaning inside the group it belongs to. A few fields are not final and can be reassigned at run
 * time, and the two ellipsis strings are built at class load from the char arrays declared just
 * above them.
 */
package com.tortatix.esports.base.utils;

/**
 * Has only static members, so callers read every value directly through the class name.
 */
public class StringConstants {
    /**
     * This is the marker word "empty", not an empty string, so an isEmpty() check will not match
     * it; compare against this constant itself.
     */
    public static final String EMPTY = "empty";   // 空对象
    /**
     * The web page must look up the client object by this exact name, so changing it here also
     * needs a matching change on the page side.
     */
    public final static String WEB_JS_OBJECT = "esportClient"; // 与网页回调的js对象名
    public static final int SEARCH_RESULT_SHOW_COUNT = 5; // 搜索结果中每个类别显示的条目数
    /**
     * Report reason codes are ad "0", salacious "1" and other "2", so their declaration order
     * differs from their numeric order.
     */
    public static final String SALACIOUS_REASON = "1"; // 色情
    public static final String AD_REASON = "0"; // 广告
    public static final String OTHER_REASON = "2"; // 其他
    /**
     * Report target types are info "0", comment "1" (COMMENT_TYPE, declared further down) and ad
     * "2".
     */
    public static final String AD_TYPE = "2";   // 广告举报类型
    public static final String INFO_TYPE = "0"; // 情报举报类型
    /**
     * Info review states reuse "0", "1" and "2" for check, pass and unpass, the same strings as
     * the report codes above, so only compare a value against constants from its own group.
     */
    public static final String INFO_PASS_TYPE = "1"; // 已审查资讯类型
    public static final String INFO_UNPASS_TYPE = "2"; // 未审查资讯类型
    public static final String INFO_CHECK_TYPE = "0"; // 待审核情报类型
    public static final String UNREAD_TYPE = "0";   // 未读消息类型
    public static final String READED_TYPE = "1";   // 已读消息类型
    public static final String AT_ME_TYPE = "0";    // @我
    public static final String REPLY_ME_TYPE = "1"; // 回复我
    public static final String MY_COMMENT_TYPE = "2";   // 我的评论
    public static final String COMMENT_TYPE = "1";  // 评论举报类型
    public static final int LOW_COLD = 2; // 冷淡度
    public static final String SHORT_INFO_TYPE = "0"; // 短文类型
    public static final String LONG_INFO_TYPE = "1"; // 长文类型
    /**
     * The value begins with three spaces, and those spaces become part of any text it is joined
     * to.
     */
    public static final String LONG_INFO_MORE_STR = "   查看长文";
    public static final int NORMAL = 1;
    public static final int HIGH = 2;
    public static final int VERY_HIGH = 3;
    public static final String YES = "1"; // Y
    public static final String NO = "0";
    public static final String INFO_DETAIL_TYPE = "info_detail"; // 情报详情页
    public static final String INFO_LIST_TYPE = "info_list";    // 情报列表页
    public static final String ARTICLE_LIST_TYPE = "article_list"; // 文章列表页
    /**
     * This image placeholder and URL_LINK_STR both start with " #", so a search for that bare
     * marker matches both kinds of placeholder.
     */
    public static final String IMAGE_PLACE_HOLDER_STR = " #";  // 图片替换字符.
    public static final String NO_TITLE = "no_title";   // 没有标题
    /**
     * This is the same "0" as NO and several type codes, so a last id only means "no more pages"
     * when read as a paging value.
     */
    public static final String NULL_LAST_ID = "0";   // 最后一页后无数据

    /**
     * Sort keys are plain field names; PICK_NUM_ORDER_KEY and ORDER_KEY_PICK_NUM both hold
     * "pickNumber", so either name selects the same sort.
     */
    public static final String KDA_ORDER_KEY = "kda";   // kda
    public static final String WIN_RATE_ORDER_KEY = "winRate";   // 胜率
    public static final String PICK_NUM_ORDER_KEY = "pickNumber";   // 选择次数
    public static final String ORDER_KEY_BAN_RATE = "banRate";    // 禁用率
    public static final String ORDER_KEY_BANNED_RATE = "bannedRate";    // 被禁率
    public static final String ORDER_KEY_DEPENDENCE = "relyRate";   // 依赖度
    public static final String ORDER_KEY_PICK_NUM = "pickNumber";   // 选择次数
    public static final String ORDER_KEY_PICK_RATE = "pickRate";   // 选择率
    public static final String ORDER_KEY_PICK_WIN_RATE = "pickWinRate";   // 选择胜率
    public static final String ORDER_KEY_USE_RATE = "useRate";      // 使用率

    /**
     * The string and int forms of the direction share one convention, -1 for ascending and 1 for
     * descending, so String.valueOf(ORDER_ASC) gives "-1", which equals ASC_TYPE.
     */
    public static final String ASC_TYPE = "-1";   // 升序
    public static final String DESC_TYPE = "1";   // 降序
    public static final int ORDER_ASC = -1;   // 升序
    public static final int ORDER_DESC = 1;   // 降序

    /**
     * These are storage keys for the settings switches; renaming one leaves the values saved under
     * the old key unread.
     */
    public static final String PUSH_INFO_SP_KEY = "push_info_key";   // 情报推送开关
    public static final String PUSH_MATCH_SP_KEY = "push_match_key";   // 比赛时时提醒开关
    public static final String PUSH_NEW_COMMENT_SP_KEY = "push_comment_key";   // 收到新评论开关
    public static final String PUSH_OFFICIAL_SP_KEY = "push_official_key";   // 官方推送开关
    public static final String SHOW_IMAGE_SP_KEY = "show_image_key"; // 无图显示图片

    /**
     * Several keys share their text with names further down: ID_KEY and EXTRA_ID are both "id",
     * TYPE_KEY and EXTRA_TYPE are both "type", and INDEX_KEY and ORDER_KEY_INDEX are both "index".
     * A value stored under one of these names is read back by the other.
     */
    public static final String INDEX_KEY = "index"; // index的key
    public static final String TYPE_KEY = "type"; // type的key
    public static final String URL_KEY = "url"; // url的key
    public static final String ACTION = "action"; // action的key
    public static final String WEB_URL_KEY = "web_url"; // 网页链接的key
    public static final String WEB_NEED_SHARE = "web_need_share"; // 网页是否需要分享的key
    public static final String WEB_URL_TITLE = "web_url_title"; // 网页链接的title
    public static final String DATE_KEY = "date";  // 日期的key
    public static final String ID_KEY = "id";  // id的key
    public static final String NOTICE_ID = "notice_id";  // 消息中心id的key
    public static final String NAME_KEY = "name";  // 名称的key
    public static final String AVATAR_KEY = "avatar";  // 头像的key
    public static final String OPEN_ID = "open_id";  // open_id的key
    public static final String THIRD_TYPE = "third_type";  // 第三方登录的平台的key
    public static final String THIRD_REGISTER = "third_register";  // 第三方登录的未注册的状态的key
    public static final String THIRD_AVATAR = "third_avatar";  // 第三方登录的头像的key
    public static final String BIND_PHONE = "bind_phone";  // 第三方登录绑定手机的key
    public static final String UNBIND_PHONE = "unbind_phone";  // 第三方登录未绑定手机的key
    public static final String CHANGE_NICK = "change_nickname";  // 第三方登录改名的key
    public static final String IS_BIND_STEAM_KEY = "is_bind_steam"; // 是否绑定了steam的key
    public static final String STEAM_ID_KEY = "steam_id"; // steam的key
    public static final String STEAM_STATUS_UNBIND = "0"; // steam未绑定状态
    public static final String STEAM_STATUS_BIND = "1"; // steam绑定状态
    public static final String STEAM_STATUS_VERIFY = "2"; // steam审核中状态
    public static final String FIND_PWD = "find_pwd";    // 忘記密碼的key
    public static final String REGISTER = "register";    // 註冊的key
    public static final String URL_LINK_STR = " # 网页链接 ";    // 替换链接的string
    public static final String USE_HERO_KEY = "use_hero";    // 使用英雄的key
    public static final String GAMES_ORDER_KEY = "games";   // 榜单场次排序
    public static final String VCODE = "vcode";
    public static final String PASSWORD = "password";
    public static final String HOME_TAG_KEY = "tag_key";
    public static final String PHONE = "phone";
    public static final String IS_HIDE_BOTTOM_BUTTON = "hide_button"; // 是否隐藏底部按钮的key

    public final static String TYPE_CHINESE = "chinese";    // 国服
    public final static String TYPE_AMERICAS = "americas";      // 美服
    public final static String TYPE_EUROPE = "europe";      // 欧服
    public final static String TYPE_SEASIA = "seasia";      // 东南亚
    public final static String TYPE_FAMOUS = "famous";      // 知名

    /**
     * Comment target types run from "0" to "9" in declaration order. They are strings, so compare
     * them with equals, not ==.
     */
    public final static String COMMENT_INFO_TYPE = "0";  // 情报评论
    public final static String COMMENT_MATCH_TYPE = "1"; // 赛事评论
    public final static String COMMENT_CAREER_MATCH_TYPE = "2"; // 职业赛事评论
    public final static String COMMENT_CAREER_GAME_TYPE = "3"; // 职业赛程评论
    public final static String COMMENT_GAME_TYPE = "4";  // 赛程评论
    public final static String COMMENT_TEAM_TYPE = "5";  // 战队评论
    public final static String COMMENT_PLAYER_TYPE = "6"; // 选手评论
    public final static String COMMENT_GAMER_TYPE = "7"; // 玩家评论
    public final static String COMMENT_HERO_TYPE = "8"; // 英雄评论
    public final static String COMMENT_EQUIP_TYPE = "9"; // 装备评论

    /**
     * Favorite types run from "0" to "3"; FAVOR_MATCH has no label but continues the sequence.
     */
    public final static String FAVOR_INFO_TYPE = "0";  // 情报收藏
    public final static String FAVOR_CAREER_GAME_TYPE = "1"; // 我的赛程收藏
    public final static String FAVOR_PERSONAL_GAME_TYPE = "2";  // 个人对战收藏
    public final static String FAVOR_MATCH = "3";

    public final static String SYSTEM_MSG_TYPE = "0"; // 官方消息
    public final static String USER_MSG_TYPE = "1"; // 个人消息

    public final static String H5_AD_TYPE = "h5_ad"; // 广告类型

    public final static String COMMENT_TYPE_KEY = "comment_type"; // 评论类型的key
    public final static String SHOW_TITLE_KEY = "is_show_title"; // 是否显示头的key
    public final static String BEAN_KEY = "bean"; // 传递对象的key

    public final static String EMOTICON_ASSET_PATH = "smiley/"; // asset下表情的路径
    /**
     * This resolves at compile time to "smiley/smiley.txt", so the text file sits inside the
     * emoticon asset folder.
     */
    public final static String EMOTICON_TXT_PATH = EMOTICON_ASSET_PATH + "smiley.txt"; // 表情文件的路径

    public final static String THEME_KEY = "theme"; // 主题色的key

    public static final String HTTP_PREFIX = "http";

    /**
     * U+2026 is the one-character horizontal ellipsis, and U+2025 is the two-dot leader.
     */
    public static char[] THREE_ELLIPSIS_NORMAL = new char[]{'\u2026'}; //三点
    public static char[] TWO_ELLIPSIS_NORMAL = new char[]{'\u2025'}; //两点

    /**
     * These strings are built from the arrays above when the class loads. Static initializers run
     * in declaration order, so the arrays must stay declared before these lines, or new String
     * would receive null and throw.
     */
    public static String THREE_ELLIPSIS_STRING = new String(THREE_ELLIPSIS_NORMAL);
    public static String TWO_ELLIPSIS_STRING = new String(TWO_ELLIPSIS_NORMAL);

    public static final String EXTRA_ID  = "id";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_PLAYER = "player";
    public static final String EXTRA_HERO = "hero";
    public static final String EXTRA_EQUIP = "equip";
    public static final String EXTRA_TEAM_AREA = "teamArea";
    public static final String EXTRA_TEAM_NAME  = "teamName";
    public static final String EXTRA_TEAM_LOGO  = "teamIcon";
    public static final String EXTRA_PAGE  = "page";
    public static final String EXTRA_IS_CAREER  = "isCareer";
    public static final String BUNDLE = "bundle";
    public static final String BUNDLE_IS_MODIFY = "isModify";

    public static final int RESULT_CODE_TO_LOGIN = 2;

    public static final String PLAYER_PATH = "/player";

    public static final String TITLE_KEY = "title_key"; // 页头的key

    public final static String SHARE_CONTENT_KEY = "share_content"; // 分享类型的key

    public static final int ALL = 2;

    public static final String COMPARE_PLAYER_ONE = "player1";
    public static final String COMPARE_PLAYER_TWO = "player2";

    // 资料类
    public final static int TYPE_TEAM = 1;
    public final static int TYPE_PLAYER = 2;
    public final static int TYPE_COMPETITION = 3;
    public final static int TYPE_HERO = 4;
    public final static int TYPE_ITEM = 5;
    public final static int TYPE_GAMER = 6;
    public final static int TYPE_GAMER_COMPETITION = 7;
    /**
     * The range codes 1 to 3 reuse the numbers of TYPE_TEAM through TYPE_COMPETITION, so they only
     * mean something where a data range is expected.
     */
    public final static int TYPE_DATA_30 = 1;
    public final static int TYPE_DATA_100 = 2;
    public final static int TYPE_DATA_ALL = 3;

    // BP类型
    public final static int TYPE_BP_PICK = 1;
    public final static int TYPE_BP_BANNED = 2;
    public final static int TYPE_BP_BAN = 3;

    // 评论最大长度
    public static int MAX_COMMENT_LENGTH = 120;

    // 图片类型
    public final static int IMG_TYPE = 0;
    public final static int GIF_TYPE = 1;

    public final static String SHARE_FOR_SCREEN_SHOT = "share_for_screen_shot";

    public static final int SWORD_CATEGORY = 3; // 刀锋赛事
    public static final int TIME_CATEGORY = 1; // 时间顺序
    public static final int PEOPLE_CATEGORY = 2; // 人物

    public static final String FRAGMENT_NAME = "fragment_name";

    // 英雄与英雄克制类
    public static final String SKILL_1 = "normal";
    public static final String SKILL_2 = "high";
    public static final String SKILL_3 = "very high";

    public static final int NO_INT = 0;
    public static final int YES_INT = 1;

    public static final int WIN = 1; // 胜利
    public static final int LOSE = 0;   // 失败

    // 阵营
    public static final int RADIANT = 1;
    public static final int DIRE = 2;

    public static final int RANDOM = 1;

    public static int MAX_REPORT_LENGTH = 500; // 举报要求输入最大长度

    /**
     * Statistic codes are not in declaration order: hot is 1 and win is 2, then kill, death and
     * assist follow as 3 to 5.
     */
    public static final int WIN_STATISTICS = 2;
    public static final int HOT_STATISTICS = 1;
    public static final int KILL_STATISTICS = 3;
    public static final int DEATH_STATISTICS = 4;
    public static final int ASSIT_STATISTICS = 5;

    public static final int HIGH_HOT = 1;

    // 关注赛事
    public static final String MATCH_TYPE = "1";
    // 分享平台
    public static final String WECHAT_TYPE = "0";
    /**
     * Share platforms use two numberings. The *_TYPE values run 0 to 4 over WeChat, its circle,
     * QQ, Qzone and Sina, while the *_NUM values use 1 to 3 for WeChat, QQ and Sina. As a result,
     * WEIXIN_NUM equals WECHAT_CIRCLE_TYPE even though they name different targets.
     */
    public static final String WEIXIN_NUM = "1";
    public static final String WECHAT_CIRCLE_TYPE = "1";
    public static final String QQ_TYPE = "2";
    public static final String QQ_NUM = "2";
    public static final String QZONE_TYPE = "3";
    public static final String SINA_TYPE = "4";
    public static final String SINA_NUM = "3";

    public static final int FOLLOW_TEAM = 1;
    public static final int FOLLOW_CAREER_PLAYER = 2;
    public static final int FOLLOW_PLAYER = 3;

    public static final String ORDER_KEY_INDEX = "index"; // 场次

    public static final String TO_COMMENT_POS_KEY = "toCommentPos"; // 跳入评论位置的key

    /**
     * The mark starts with '#', the same character that follows the leading space in
     * IMAGE_PLACE_HOLDER_STR and URL_LINK_STR.
     */
    public static final String LONG_INFO_COMMENT_MARK = "#comment"; // 跳入评论位置的标记
}
