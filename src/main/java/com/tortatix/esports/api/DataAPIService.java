/*
 * Declares the Retrofit endpoints for esports statistics: professional match, team, player and
 * tournament data under comp/, and personal gamer, hero, item, ranking, search and weekly
 * statistics data under self/. Each method maps its arguments onto URL path segments, form-encoded
 * body fields or headers, and returns an RxJava Observable of a Result or CommonListResult
 * envelope. The match-list calls share the MatchWrapper reply and a matchDate, size and direction
 * cursor, so callers page them all the same way.
 */
package com.tortatix.esports.api;

import com.tortatix.esports.base.data.CommonListResult;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.VideoSourceResult;
import com.tortatix.esports.bean.data.EnemyAndFriendResult;
import com.tortatix.esports.bean.data.ExploitResult;
import com.tortatix.esports.bean.data.FriendStatusResult;
import com.tortatix.esports.bean.data.GameDetailResult;
import com.tortatix.esports.bean.data.GamerBaseDataResult;
import com.tortatix.esports.bean.data.HeroListResult;
import com.tortatix.esports.bean.data.Match;
import com.tortatix.esports.bean.data.MatchDetailBean;
import com.tortatix.esports.bean.data.MatchHeroResult;
import com.tortatix.esports.bean.data.MatchPlayerResult;
import com.tortatix.esports.bean.data.MatchTeamResult;
import com.tortatix.esports.bean.data.MatchWrapper;
import com.tortatix.esports.bean.data.SteamFriendsResult;
import com.tortatix.esports.bean.data.UserGameResult;
import com.tortatix.esports.ui.data.DataCoverModel;
import com.tortatix.esports.ui.data.career.model.NewRecentPlayerGameModel;
import com.tortatix.esports.ui.data.career.model.PlayerCareerModel;
import com.tortatix.esports.ui.data.career.model.PlayerHeroModel;
import com.tortatix.esports.ui.data.career.model.TeamBpModel;
import com.tortatix.esports.ui.data.career.model.TeamCareerModel;
import com.tortatix.esports.ui.data.compare.bean.CompareSearchModel;
import com.tortatix.esports.ui.data.compare.bean.GamesModel;
import com.tortatix.esports.ui.data.compare.bean.PlayerModel;
import com.tortatix.esports.ui.data.compare.bean.TeamBean;
import com.tortatix.esports.ui.data.equip.model.ItemRankModel;
import com.tortatix.esports.ui.data.hero.model.HeroModel;
import com.tortatix.esports.ui.data.leaderboards.LeaderBoardModel;
import com.tortatix.esports.ui.data.match.model.MatchDataRankModel;
import com.tortatix.esports.ui.data.match.model.TourModel;
import com.tortatix.esports.ui.data.search.ComplexSearchModel;
import com.tortatix.esports.ui.data.statistics.CompetitionStatisticsModel;
import com.tortatix.esports.ui.data.statistics.HeroStatisticsModel;
import com.tortatix.esports.ui.data.statistics.LineupStatisticsModel;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Paths are relative and resolve against the base URL the Retrofit instance is built with;
 * getTestRecentCareerGame alone carries an absolute address, which replaces that base.
 * getHeroRankList is the one method here that also takes headers: CacheWritePost, CacheTag and
 * EsOnly-if-cached travel as request headers, not form fields, with the booleans written as the
 * text true or false.
 */
public interface DataAPIService {
    /**
     * 查询选手近期比赛列表
     *
     * @param time
     * @param size
     * @return
     */
    @FormUrlEncoded
    @POST("comp/player/recentMatch/{id}")
    Observable<Result<MatchWrapper>> getCareerPlayerGameInfo(@Path("id") String path, @Field("matchDate") String time, @Field("size") String size, @Field("direction") String direction);

    /**
     * 查询比赛列表
     *
     * @param time
     * @param size
     * @return
     */
    @FormUrlEncoded
    @POST("comp/match/matchList")
    Observable<Result<MatchWrapper>> getRecentCareerGame(@Field("matchDate") String time, @Field("size") String size, @Field("direction") String direction);


    /**
     * The Java parameter names do not match the wire keys: the argument called size fills the page
     * field and size2 fills size, the same pattern getCareerTeam and getCareerPlayer use, so pass
     * the page number first. type is an int and so is always sent, while orderKey, orderType and
     * tag are passed through as given.
     */
    @FormUrlEncoded
    @POST("comp/team/bpList/{id}")
    Observable<CommonListResult<TeamBpModel>> getCareerTeamBp(@Path("id") String path, @Field("orderKey") String orderKey, @Field("orderType") String orderType, @Field("type") int type, @Field("tag") String tag, @Field("page") String size, @Field("size") String size2);

    /**
     * 查询战队排名列表
     *
     * @param size
     * @return
     */
    @FormUrlEncoded
    @POST("comp/team/ranklist")
    Observable<CommonListResult<TeamCareerModel>> getCareerTeam(@Field("page") String size, @Field("size") String size2);

    /**
     * Team counterpart of getCareerPlayerGameInfo: the team id fills the path, and the Java
     * argument time is sent under the key matchDate, with size and direction completing the same
     * date-cursor paging that the other matchList-style calls returning MatchWrapper use.
     */
    @FormUrlEncoded
    @POST("comp/team/recentMatch/{id}")
    Observable<Result<MatchWrapper>> getCareerTeamGameInfo(@Path("id") String path, @Field("matchDate") String time, @Field("size") String size, @Field("direction") String direction);


    /**
     * 查询联赛列表
     *
     * @param time
     * @param direction
     * @param size
     * @return
     */
    @FormUrlEncoded
    @POST("comp/tour/tourList")
    Observable<CommonListResult<TourModel>> getTourList(@Field("time") String time, @Field("direction") String direction, @Field("size") String size, @Field("type") String type);

    /**
     * Lists the matches of one tournament by path id in the same matchDate, size and direction
     * form; getTourList, which supplies the tournaments, names its date field time instead of
     * matchDate.
     */
    @FormUrlEncoded
    @POST("comp/tour/matchList/{id}")
    Observable<Result<MatchWrapper>> getSeriesMatchList(@Path("id") String id, @Field("matchDate") String time, @Field("size") String size, @Field("direction") String direction);

    /**
     * 查询英雄排行接口
     *
     * @param heroId
     * @param page
     * @param size
     * @return
     */
    @FormUrlEncoded
    @POST("self/rank/heroRank")
    Observable<CommonListResult<com.tortatix.esports.ui.data.hero.model.PlayerModel>> getPlayerStatics(@Field("heroId") String heroId, @Field("page") String page, @Field("size") String size);

    /**
     * size is an int here, unlike the String size of most list calls, so it is always sent,
     * whereas a null String field is left out of the form body by Retrofit.
     */
    @FormUrlEncoded
    @POST("comp/player/heroBpList/{id}")
    Observable<CommonListResult<PlayerHeroModel>> getCareerPlayerHeroList(@Path("id") String id, @Field("orderKey") String orderKey, @Field("orderType") String orderType, @Field("page") String page, @Field("size") int size);


    /**
     * Fetches the live video sources for one match; the id goes in the form body, not the path.
     */
    @FormUrlEncoded
    @POST("comp/match/liveVideo")
    Observable<Result<VideoSourceResult>> getLiveVideoList(@Field("id") String id);

    /**
     * ids carries several match ids in one form field, joined by the caller; the reply uses the
     * same MatchWrapper as the paged lists, while getRefreshMatch takes the same ids key but
     * answers with a CommonListResult of Match.
     */
    @FormUrlEncoded
    @POST("comp/match/batchGetMatch")
    Observable<Result<MatchWrapper>> getMatchInfo(@Field("ids") String ids);

    /**
     * Batch lookup of teams by the ids field, answering in the CommonListResult of TeamCareerModel
     * shape that getCareerTeam also returns.
     */
    @FormUrlEncoded
    @POST("comp/team/batchGetTeam")
    Observable<CommonListResult<TeamCareerModel>> getTeamInfo(@Field("ids") String ids);

    /**
     * A POST with no form fields: the tournament id fills the last path segment and Retrofit sends
     * an empty body.
     */
    @POST("comp/tour/{id}")
    Observable<Result<MatchDetailBean>> getMatchDetail(@Path("id") String id);

    /**
     * id, orderType, size and page are ints, so all of them are always sent; only a null orderKey
     * would drop out of the body.
     */
    @FormUrlEncoded
    @POST("comp/tour/teamRank/{id}")
    Observable<Result<MatchTeamResult>> getMatchTeamList(@Path("id") int id, @Field("orderKey") String orderKey, @Field("orderType") int orderType, @Field("size") int size, @Field("page") int page);

    /**
     * Overload with no form annotation: it posts to the same playerRank path with an empty body,
     * leaving out ordering and paging entirely.
     */
    @POST("comp/tour/playerRank/{id}")
    Observable<Result<MatchPlayerResult>> getMatchPlayerList(@Path("id") int id);

    /**
     * Same endpoint as the overload above, adding the ordering pair and the int size and page
     * fields that getMatchTeamList and getMatchHeroList also take.
     */
    @FormUrlEncoded
    @POST("comp/tour/playerRank/{id}")
    Observable<Result<MatchPlayerResult>> getMatchPlayerList(@Path("id") int id, @Field("orderKey") String orderKey, @Field("orderType") int orderType, @Field("size") int size, @Field("page") int page);

    @FormUrlEncoded
    @POST("comp/tour/heroRank/{id}")
    Observable<Result<MatchHeroResult>> getMatchHeroList(@Path("id") int id, @Field("orderKey") String orderKey, @Field("orderType") int orderType, @Field("size") int size, @Field("page") int page);

    /**
     * Fetches one player's basic profile by path id with an empty POST body; getCareerPlayer and
     * getPopPlayer return lists of the same PlayerCareerModel.
     */
    @POST("comp/player/basicInfo/{id}")
    Observable<Result<PlayerCareerModel>> getPlayerInfo(@Path("id") String id);

    /**
     * Pages by the page field alone, with no size and no date cursor, unlike the recentMatch call
     * for the same player.
     */
    @FormUrlEncoded
    @POST("comp/player/recentGame/{id}")
    Observable<Result<NewRecentPlayerGameModel>> getPlayerRecentGameList(@Path("id") String id, @Field("page") String page);

    /**
     * Takes two path segments, the match id and a sequence value, followed by the ordering pair;
     * orderType is an int and is always sent.
     */
    @FormUrlEncoded
    @POST("comp/match/liveDataRank/{id}/{sequence}")
    Observable<CommonListResult<MatchDataRankModel>> getMatchDataRank(@Path("id") String id, @Path("sequence") String seq, @Field("orderKey") String orderKey, @Field("orderType") int orderType);

    /**
     * Most self/ calls from here on identify the gamer by a steamId form field rather than a path
     * segment.
     */
    @FormUrlEncoded
    @POST("self/player/relations")
    Observable<Result<EnemyAndFriendResult>> getEnemyAndFriends(@Field("steamId") String steamId);

    @FormUrlEncoded
    @POST("self/player/exploit")
    Observable<Result<ExploitResult>> getPlayerExploit(@Field("steamId") String steamId);

    /**
     * Answers with EmptyBean, so the caller learns only the outcome carried by the Result
     * envelope, no data.
     */
    @FormUrlEncoded
    @POST("self/updateFriends")
    Observable<Result<EmptyBean>> updateFriends(@Field("steamId") String steamId);

    /**
     * Friend list for one steamId, ordered by orderKey and orderType and paged by page with no
     * size field.
     */
    @FormUrlEncoded
    @POST("self/friends")
    Observable<Result<SteamFriendsResult>> getSteamFriends(@Field("steamId") String steamId,
                                                           @Field("orderKey") String orderKey,
                                                           @Field("orderType") String orderType,
                                                           @Field("page") String page);

    /**
     * The key is the plural steamIds: several ids go in one field, joined by the caller.
     */
    @FormUrlEncoded
    @POST("self/friendStatus")
    Observable<Result<FriendStatusResult>> getFriendStatus(@Field("steamIds") String ids);

    @FormUrlEncoded
    @POST("self/steamBaseData")
    Observable<Result<GamerBaseDataResult>> getGamerBaseData(@Field("steamId") String steamId);

    /**
     * Unlike the rank lists, the batch lookups return the list directly inside Result rather than
     * as a CommonListResult.
     */
    @FormUrlEncoded
    @POST("self/item/batchGetItem")
    Observable<Result<List<ItemRankModel>>> getEquipBasicInfo(@Field("ids") String ids);

    @FormUrlEncoded
    @POST("self/hero/batchGetHero")
    Observable<Result<List<HeroModel>>> getHeroBasicInfo(@Field("ids") String ids);

    /**
     * Two overloads hit self/hero/playerUsed; this one sends only steamId and page, and the next
     * adds orderKey and orderType.
     */
    @FormUrlEncoded
    @POST("self/hero/playerUsed")
    Observable<Result<HeroListResult>> getHeroList(@Field("steamId") String steamId, @Field("page") String page);

    @FormUrlEncoded
    @POST("self/hero/playerUsed")
    Observable<Result<HeroListResult>> getHeroList(@Field("steamId") String steamId, @Field("orderKey") String key, @Field("orderType") String type, @Field("page") String page);


    /**
     * Leaderboard filtered by areaName and paged by page and size.
     */
    @FormUrlEncoded
    @POST("self/rank/playerRank")
    Observable<Result<LeaderBoardModel>> getLeaderBoard(@Field("areaName") String areaName, @Field("page") String page, @Field("size") String size);

    //    英雄排行
    @FormUrlEncoded
    @POST("self/hero/rank")
    Observable<CommonListResult<HeroModel>> getHeroRankList(@Field("type") String type, @Field("dataRange") String dataRange, @Field("orderKey") String orderKey, @Field("orderType") String orderType, @Field("page") String page, @Field("size") String size, @Header("CacheWritePost") boolean cacheWritePost, @Header("CacheTag") String tag, @Header("EsOnly-if-cached") boolean esOnlyIfCached);

    //    道具排行
    @FormUrlEncoded
    @POST("self/item/rank")
    Observable<CommonListResult<ItemRankModel>> getItemRankList(@Field("dataRange") String dataRange, @Field("orderKey") String orderKey, @Field("orderType") String orderType, @Field("page") String page, @Field("size") String size);

    //    道具使用分析
    @FormUrlEncoded
    @POST("self/item/usedAnalyse/{id}")
    Observable<CommonListResult<HeroModel>> getItemStatics(@Path("id") String id, @Field("dataRange") String dataRange, @Field("orderKey") String orderKey, @Field("orderType") String orderType, @Field("page") String page, @Field("size") String size);

    //    英雄配置
    @FormUrlEncoded
    @POST("self/hero/usedAnalyse/{id}")
    Observable<CommonListResult<ItemRankModel>> getHeroItems(@Path("id") String id, @Field("dataRange") String dataRange, @Field("orderKey") String orderKey, @Field("orderType") String orderType, @Field("page") String page, @Field("size") String size);

    /**
     * Relations of one hero by path id, with type passed through as given; it answers with
     * HeroModel rows, as getItemStatics does, whereas getHeroItems answers with ItemRankModel
     * rows.
     */
    @FormUrlEncoded
    @POST("self/hero/relations/{id}")
    Observable<CommonListResult<HeroModel>> getHeroRelations(@Path("id") String id, @Field("type") String type, @Field("orderKey") String orderKey, @Field("orderType") String orderType, @Field("page") String page, @Field("size") String size);

    //    游戏 历史列表
    @FormUrlEncoded
    @POST("self/game/history")
    Observable<Result<UserGameResult>> getGameList(@Field("steamId") String steamId, @Field("heroId") String heroId, @Field("subTime") String subTime, @Field("page") String page);

    //  游戏 历史详情
    @FormUrlEncoded
    @POST("self/game/detail")
    Observable<Result<GameDetailResult>> getGameDetaiList(@Field("matchId") String matchId);

    /**
     * The only parameterless GET among the team calls; getCompareTeamList returns the same List of
     * TeamBean for a given tag.
     */
    @GET("comp/team/defaultTeam")
    Observable<Result<List<TeamBean>>> getDefaultTeam();

    @FormUrlEncoded
    @POST("comp/team/compareTeamList")
    Observable<Result<List<TeamBean>>> getCompareTeamList(@Field("tag") String tag);

    /**
     * Free-text search for the compare screen by key; getComplexSearch sends the same key plus a
     * type field.
     */
    @FormUrlEncoded
    @POST("self/search/compareSearch")
    Observable<Result<CompareSearchModel>> getCompareSearch(@Field("key") String key);

    @FormUrlEncoded
    @POST("self/player/compareGamerList")
    Observable<Result<PlayerModel>> getCompareGamerList(@Field("steamId") String steamId);

    @FormUrlEncoded
    @POST("self/search/complexSearch")
    Observable<Result<ComplexSearchModel>> getComplexSearch(@Field("key") String key, @Field("type") String type);

    /**
     * Weekly summary for one steamId; the three GET calls for weekly game, hero and lineup
     * statistics below take no arguments at all.
     */
    @FormUrlEncoded
    @POST("self/gameWeek")
    Observable<Result<DataCoverModel>> getDataCover(@Field("steamId") String steamId);

    /**
     * 查询职业选手列表
     *
     * @param page
     * @param size
     * @return
     */
    @FormUrlEncoded
    @POST("comp/player/ranklist")
    Observable<CommonListResult<PlayerCareerModel>> getCareerPlayer(@Field("gamePositionId") String page, @Field("page") String size, @Field("size") String size2);


    /**
     * 查询知名选手列表
     *
     * @param page
     * @param size
     * @return
     */
    @FormUrlEncoded
    @POST("self/famousList")
    Observable<CommonListResult<PlayerCareerModel>> getPopPlayer(@Field("page") String page, @Field("size") String size);

    /**
     * 刷新比赛详情
     *
     * @param matchIds
     * @return
     */
    @FormUrlEncoded
    @POST("comp/match/batchRefreshMatch")
    Observable<CommonListResult<Match>> getRefreshMatch(@Field("ids") String matchIds);

    /**
     * 查询本周数据统计
     *
     * @return
     */
    @GET("self/week/gameStatis")
    Observable<Result<CompetitionStatisticsModel>> getCompetitionStatistics();

    /**
     * 查询英雄本周数据
     *
     * @return
     */
    @GET("self/week/heroStatis")
    Observable<Result<HeroStatisticsModel>> getHeroStatistics();

    /**
     * 查询阵容本周数据
     *
     * @return
     */
    @GET("self/week/heroComboStatis")
    Observable<Result<LineupStatisticsModel>> getLineupStatistics();

    /**
     * 获取选手比赛
     *
     * @param ids
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("self/player/getGames")
    Observable<Result<GamesModel>> getGames(@Field("ids") String ids, @Field("type") String type);


    /**
     * Same fields and reply as getRecentCareerGame, but the absolute URL replaces the configured
     * base URL, so this request always goes to one fixed host however the Retrofit instance is set
     * up.
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8089/app/dota2/comp/match/matchList")
    Observable<Result<MatchWrapper>> getTestRecentCareerGame(@Field("matchDate") String time, @Field("size") String size, @Field("direction") String direction);


}
