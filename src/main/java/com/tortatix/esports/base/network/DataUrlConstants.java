/*
 * Holds endpoint strings for the statistics service. Short paths such as "comp/team/ranklist" have
 * no leading slash, which matches BASE_URL's trailing slash. DataNetHelper also uses them as
 * request tags, and some contain {id} or {sequence} segments. Constants built from HTTP and HOST
 * are complete page addresses with String.format %s slots that take their arguments in the order
 * they appear.
 */
package com.tortatix.esports.base.network;

public class DataUrlConstants {
    public static final boolean DEBUG = false;

    /**
     * HTTP and HOST are concatenated into every absolute address below, so changing HOST moves all
     * of them at once.
     */
    public static final String HTTP = "https://";
    public static final String HOST = "stats-api.example";

    public static final String IP = "10.3.247.98";

    /**
     * Root for the relative paths; it ends in a slash, so a path such as HERO_RANK can be appended
     * directly.
     */
    public static final String BASE_URL = HTTP + HOST + "/app/dota2/";

    public static final String HERO_LIST = "self/hero/playerUsed";

    public static final String DEFAULT_TEAM = "comp/team/defaultTeam";

    /**
     * Two %s slots, filled in the order the query parameters appear.
     */
    public static final String STEAM_HERO_DETAIL_URL = HTTP + HOST + "/static/steam_herodetail.html?steamId=%s&heroId=%s";

    public static final String STEAM_OVERVIEW_URL = HTTP + HOST + "/static/steam_overview.html?steamId=%s";

    public static final String STEAM_TREND_URL = HTTP + HOST + "/static/steam_trend.html?steamId=%s";

    /**
     * Prefix ending in "?" so query parameters can follow; the compare URL below appends two id
     * slots to it.
     */
    public static final String STEAM_COMPARE_PREFIX = HTTP + HOST + "/static/steam_compare.html?";

    public static final String STEAM_COMPARE_URL = STEAM_COMPARE_PREFIX + "steamId1=%s&steamId2=%s";


    public static final String PLAYER_HERO_DETAIL_URL = HTTP + HOST + "/static/player_herodetail.html?playerId=%S&heroId=%S";

    public static final String GAME_URL = HTTP + HOST + "/static/match_game.html?matchId=%s";

    /**
     * Extends GAME_URL with a second parameter, so formatting needs two arguments: the match id,
     * then the sequence.
     */
    public static final String GAME_URL_WITH_SEQUENCE = GAME_URL + "&sequence=%s";

    //competition
    public static final String COMPETITION_STATISTICS = "self/week/gameStatis";
    public static final String HERO_STATISTICS = "self/week/heroStatis";
    public static final String LINEUP_STATISTICS = "self/week/heroComboStatis";


    //home
    public static final String DATA_COVER = "self/gameWeek";//数据封皮


    //===============STEAM================
    public static final String GAMER_BASE_DATA = "self/steamBaseData";

    /**
     * Besides being an endpoint, this is the base of DataNetHelper's hero rank tags, such as
     * "self/hero/rank_3_1".
     */
    public static final String HERO_RANK = "self/hero/rank";
    public static final String COMPARE_SEARCH = "self/search/compareSearch";

    public static final String LEADER_BOARD = "self/rank/playerRank";
    public static final String COMPLEX_SEARCH = "self/search/complexSearch";

    public static final String COMPARE_GAMER_LIST = "self/player/compareGamerList";

    public static final String STEAM_FRIENDS = "self/friends";

    public static final String STEAM_FRIENDS_STATUS = "self/friendStatus";

    public static final String GAME_SUMMARE_LIST = "self/game/detail";

    public static final String UPDATE_FRIENDS_URL = "self/updateFriends";

    public static final String USER_GAME_LIST = "self/game/history";

    public static final String GET_GAMES = "self/player/getGames";

    public static final String ENEMY_AND_FRIEND_LIST = "self/player/relations";

    /**
     * Prefix ending in "?"; CAREER_PLAYER_COMPARE_URL appends two player id slots to it.
     */
    public static final String PLAYER_COMPARE_PREFIX = HTTP + HOST + "/static/player_compare.html?";

    public static final String CAREER_PLAYER_COMPARE_URL =
            PLAYER_COMPARE_PREFIX + "player1Id=%s&player2Id=%s";

    public static final String EXPLOIT = "self/player/exploit";

    /**
     * {id} marks a path segment to be replaced with an id; HERO_RELATIONS, ITEM_STATICS and the
     * career paths use the same marker.
     */
    public static final String HERO_ITEM = "self/hero/usedAnalyse/{id}";

    public static final String HERO_RELATIONS = "self/hero/relations/{id}";

    public static final String ITEM_RANK = "self/item/rank";

    //===============CAREER===============
    public static final String CAREER_PLAYER = "comp/player/ranklist";
    public static final String CAREER_PLAYER_INFO = "comp/player/basicInfo/{id}";

    public static final String CAREER_PLAYER_HERO_STATICS = "comp/player/heroBpList/{id}";

    /**
     * The two literals join into one template with a single playerId slot.
     */
    public static final String CAREER_PLAYER_DATA_URL = HTTP + HOST + "/static/player_data.html?" +
            "playerId=%s";

    public static final String CAREER_PLAYER_RECENT_GAME_INFO = "comp/player/recentMatch/{id}";

    public static final String NEW_CAREER_PLAYER_RECENT_GAME_INFO = "comp/player/recentGame/{id}";

    /**
     * Prefix only, ending in "?", with no parameters of its own.
     */
    public static final String TEAM_COMPARE_PREFIX = HTTP + HOST + "/static/team_compare.html?";

    public static final String TEAM_SUMMARY_URL = HTTP + HOST + "/static/team_overview.html?teamId=%s";

    public static final String POP_PLAYER = "self/famousList";

    public static final String CAREER_TEAM = "comp/team/ranklist";

    public static final String CAREER_TEAM_BP = "comp/team/bpList/{id}";

    public static final String CAREER_TEAM_GAME_INFO = "comp/team/recentMatch/{id}";

    public static final String CAREER_TREND_URL = HTTP + HOST + "/static/player_trend.html?playerId=%s";

    public static final String COMPARE_TEAM_LIST = "comp/team/compareTeamList";
    //=============GAME_DETAIL=============
    public static final String GAME_DETAIL_URL = HTTP + HOST + "/static/match_detail.html?matchId=%s";

    public static final String LIVE_VIDEO_URL = "comp/match/liveVideo";

    public static final String HERO_DETAIL_URL = HTTP + HOST + "/static/hero_detail.html?heroId=%s";

    public static final String REP_URL = HTTP + HOST + "/static/rep_overview.html?matchId=%s";

    public static final String BEFORE_GAME_URL = HTTP + HOST + "/static/match_beforegame.html?" +
            "matchId=%s";

    public static final String ITEM_DETAIL_URL = HTTP + HOST + "/static/item_detail.html?itemId=%s";

    public static final String HERO_SKILL_URL = HTTP + HOST + "/static/hero_skill.html?heroId=%s";

    public static final String GLOBAL_TOUR_LIST = "comp/tour/tourList";

    public static final String MATCH_DETAIL = "comp/tour/{id}";

    public static final String MATCH_HERO = "comp/tour/heroRank/{id}";

    public static final String SERIES_MATCH_LIST = "comp/tour/matchList/{id}";

    public static final String TEAM_INFO = "comp/team/batchGetTeam";

    /**
     * DataNetHelper appends the direction value to this path to form its tag, so requests for
     * different directions are tracked apart.
     */
    public static final String RECENT_CAREER_MATCH = "comp/match/matchList";

    public static final String HERO_BASIC_INFO = "self/hero/batchGetHero";

    public static final String ITEM_BASIC_INFO = "self/item/batchGetItem";

    public static final String PLAYER_STATICS = "self/rank/heroRank";

    /**
     * Contains two path markers, {id} and then {sequence}, both to be replaced before the request.
     */
    public static final String MATCH_DATA_RANK_DETAIL = "comp/match/liveDataRank/{id}/{sequence}";

    public static final String REFRESH_MATCH = "comp/match/batchRefreshMatch";

    public static final String ITEM_STATICS = "self/item/usedAnalyse/{id}";

    public static final String MATCH_PLAYER = "comp/tour/playerRank/{id}";

    public static final String MATCH_INFO = "comp/match/batchGetMatch";

    public static final String MATCH_TEAM = "comp/tour/teamRank/{id}";

}
