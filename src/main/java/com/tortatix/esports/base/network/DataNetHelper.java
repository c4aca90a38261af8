/*
 * Gives app code one shared entry point to the statistics data API. Each method turns its
 * arguments into the values the service call takes, gets the request observable from the service,
 * and hands it to DataProvider with a tag. DataProvider puts a NetDataPreOnSubscriber step ahead
 * of the request, which registers the tag with NetWorkHelper when no entry exists, and applies
 * SchedulerTransformer. init or getSafeInstance must run before getInstance. Queries keyed by a
 * start date fill an empty date with today's formatted date. Every method passes false for
 * forceCancel, so an earlier request under the same tag is not cancelled.
 */
package com.tortatix.esports.base.network;

import android.content.Context;
import android.text.TextUtils;

import com.tortatix.esports.api.DataAPIService;
import com.tortatix.esports.base.data.CommonListResult;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.bean.data.Match;
import com.tortatix.esports.bean.data.MatchWrapper;
import com.tortatix.esports.ui.data.career.model.PlayerCareerModel;
import com.tortatix.esports.ui.data.career.model.PlayerHeroModel;
import com.tortatix.esports.ui.data.career.model.TeamBpModel;
import com.tortatix.esports.ui.data.career.model.TeamCareerModel;
import com.tortatix.esports.ui.data.equip.model.ItemRankModel;
import com.tortatix.esports.ui.data.hero.model.HeroModel;
import com.tortatix.esports.ui.data.hero.model.PlayerModel;
import com.tortatix.esports.ui.data.match.model.MatchDataRankModel;
import com.tortatix.esports.ui.data.match.model.TourModel;

import java.util.List;

import rx.Observable;

public class DataNetHelper {

    /**
     * Process-wide instance; it stays null until init or getSafeInstance creates it, and nothing
     * here resets it.
     */
    private static DataNetHelper instance;
    private Context context;
    private DataAPIService apiService;

    private DataNetHelper(Context context) {
        // Only the application context is kept, because a static singleton holding an Activity
        // context would keep that Activity from being garbage-collected.
        this.context = context.getApplicationContext();
        // The service is fetched once here and reused by every request method below.
        apiService = RetrofitManager.getInstance(this.context).getDataAPIService();
    }

    /**
     * Only the first call creates the instance; later calls do nothing, whatever context they
     * pass.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DataNetHelper(context);
        }
    }

    /**
     * Throws a NullPointerException with a message when init has not run, instead of returning
     * null.
     */
    public static DataNetHelper getInstance() {
        if (instance == null) {
            throw new NullPointerException("init must be invoked first");
        }
        return instance;
    }

    /**
     * Creates the instance on demand from the given context, so a caller that has a context need
     * not rely on init having run.
     */
    public static DataNetHelper getSafeInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }


    /**
     * Integers become decimal strings by concatenation; for example, position 2 and sort 1 are
     * sent as "2" and "1". The request is tagged CAREER_TEAM.
     */
    public Observable<CommonListResult<TeamCareerModel>> getCareerTeam(int position, int sort) {
        Observable<CommonListResult<TeamCareerModel>> observable = apiService.getCareerTeam(position + "", sort + "");
        return DataProvider.getListNetObservable(observable, DataUrlConstants.CAREER_TEAM, false);
    }

    public Observable<CommonListResult<PlayerCareerModel>> getCareerPlayers(int position, int offset, int limit) {
        Observable<CommonListResult<PlayerCareerModel>> observable = apiService.getCareerPlayer(position + "", offset + "", limit + "");
        return DataProvider.getListNetObservable(observable, DataUrlConstants.CAREER_PLAYER, false);
    }

    /**
     * offset and limit are sent as decimal strings, and the request is tagged POP_PLAYER.
     */
    public Observable<CommonListResult<PlayerCareerModel>> getPopPlayers(int ignored1, int offset,
                                                                         int limit) {
        Observable<CommonListResult<PlayerCareerModel>> observable = apiService.getPopPlayer(offset + "", limit + "");
        return DataProvider.getListNetObservable(observable, DataUrlConstants.POP_PLAYER, false);
    }

    /**
     * type is forwarded as an int, while order, offset and limit become strings; teamId, sort and
     * orderKey pass through unchanged.
     */
    public Observable<CommonListResult<TeamBpModel>> getCareerTeamBp(String teamId, String sort,
                                                                     int order, int type, String orderKey, int offset, int limit) {
        Observable<CommonListResult<TeamBpModel>> observable =
                apiService.getCareerTeamBp(teamId, sort, order + "", type, orderKey, offset + "", limit + "");
        return DataProvider.getListNetObservable(observable, DataUrlConstants.CAREER_TEAM_BP, false);
    }

    public Observable<Result<MatchWrapper>> getCareerTeamGameInfo(String teamId, String startDate, int type, int offset) {
        // TextUtils.isEmpty is true for both null and "". Either one falls back to the current
        // time formatted by TimeUtil.getSimpleFormatDate, so the service always receives a date.
        if(TextUtils.isEmpty(startDate)){
            startDate = TimeUtil.getSimpleFormatDate(TimeUtil.getCurrentTime());
        }
        Observable<Result<MatchWrapper>> observable = apiService.getCareerTeamGameInfo(teamId, startDate, type + "", offset + "");
        // The response is a single Result wrapping a MatchWrapper, so the non-list DataProvider
        // variant is used.
        return DataProvider.getNormalNetObservable(observable, DataUrlConstants.CAREER_TEAM_GAME_INFO, false);
    }


    /**
     * Same flow as getCareerTeamGameInfo, but for a player id and tagged
     * CAREER_PLAYER_RECENT_GAME_INFO.
     */
    public Observable<Result<MatchWrapper>> getCareerPlayerGameInfo(String playerId, String startDate, int type, int offset) {
        if(TextUtils.isEmpty(startDate)){
            startDate = TimeUtil.getSimpleFormatDate(TimeUtil.getCurrentTime());
        }
        Observable<Result<MatchWrapper>> observable = apiService.getCareerPlayerGameInfo(playerId, startDate, type + "", offset + "");
        return DataProvider.getNormalNetObservable(observable, DataUrlConstants.CAREER_PLAYER_RECENT_GAME_INFO, false);
    }

    public Observable<CommonListResult<HeroModel>> getHeroRankList(int cluster, int scope, String sort, int order, int offset, int limit) {
        // The tag depends on cluster and scope, so each filter combination gets its own
        // NetWorkHelper entry. The same string also goes to the service call, along with two fixed
        // flags.
        String url = getHeroRankTag(cluster, scope);
        Observable<CommonListResult<HeroModel>> observable =
                apiService.getHeroRankList(cluster + "", scope + "", sort, order + "", offset + "", limit + "", true, url, false);
        return DataProvider.getListNetObservable(observable, url, false);
    }

    /**
     * Appends cluster and scope with underscores; for example, cluster 3 and scope 1 give
     * HERO_RANK + "_3_1", which is "self/hero/rank_3_1".
     */
    public String getHeroRankTag(int cluster, int scope) {
        return DataUrlConstants.HERO_RANK + "_" + cluster + "_" + scope;
    }

    public Observable<CommonListResult<HeroModel>> getHeroRelations(String id, int cluster, String sort, int order, int offset, int limit) {
        Observable<CommonListResult<HeroModel>> observable =
                apiService.getHeroRelations(id, cluster + "", sort, order + "", offset + "", limit + "");
        return DataProvider.getListNetObservable(observable, DataUrlConstants.HERO_RELATIONS, false);
    }

    public Observable<Result<MatchWrapper>> getRecentCareerGame(String startDate, int limit,
                                                                int dir) {
        if(TextUtils.isEmpty(startDate)){
            startDate = TimeUtil.getSimpleFormatDate(TimeUtil.getCurrentTime());
        }
        Observable<Result<MatchWrapper>> observable =
                apiService.getRecentCareerGame(startDate, limit + "", dir + "");
        // dir is appended to the tag, so dir 1 gives "comp/match/matchList1". Lists fetched for
        // different dir values therefore get separate entries.
        return DataProvider.getNormalNetObservable(observable,
                DataUrlConstants.RECENT_CAREER_MATCH + dir, false);
    }

    public Observable<CommonListResult<TourModel>> getTourList(String lastDate,
                                                               int order, int page, int pageNum, String tag) {
        if (TextUtils.isEmpty(lastDate)) {
            // Applies the same empty-date default as the career queries, here to lastDate.
            lastDate = TimeUtil.getSimpleFormatDate(TimeUtil.getCurrentTime());
        }
        Observable<CommonListResult<TourModel>> observable =
                apiService.getTourList(lastDate, PwrdUtil.int2Str(order), PwrdUtil.int2Str(page),
                        PwrdUtil.int2Str(pageNum));
        // The tag is the caller's tag with order appended; for example, tag "tour" and order 0
        // give "tour0". page and pageNum go to the service but not into the tag.
        return DataProvider.getListNetObservable(observable, tag + order, false);
    }

    public Observable<CommonListResult<ItemRankModel>> getHeroItems(String heroId, int cluster,
                                                                    String sort, int order,
                                                                    int offset, int limit) {
        // Numeric arguments go through PwrdUtil.int2Str before the call, and the request is tagged
        // HERO_ITEM.
        Observable<CommonListResult<ItemRankModel>> observable =
                apiService.getHeroItems(heroId, PwrdUtil.int2Str(cluster), sort, PwrdUtil.int2Str(order),
                        PwrdUtil.int2Str(offset), PwrdUtil.int2Str(limit));
        return DataProvider.getListNetObservable(observable, DataUrlConstants.HERO_ITEM, false);
    }

    public Observable<CommonListResult<ItemRankModel>> getItemRankList(int cluster, String sort,
                                                                       int order, int offset, int limit) {
        Observable<CommonListResult<ItemRankModel>> observable =
                apiService.getItemRankList(PwrdUtil.int2Str(cluster), sort, PwrdUtil.int2Str(order),
                        PwrdUtil.int2Str(offset), PwrdUtil.int2Str(limit));
        return DataProvider.getListNetObservable(observable, DataUrlConstants.ITEM_RANK, false);
    }

    public Observable<Result<MatchWrapper>> getSeriesMatchList(String id, String startDate,
                                                               int type, int offset) {
        // The series id is sent unchanged, an empty start date falls back to today, and the result
        // is tagged SERIES_MATCH_LIST.
        if(TextUtils.isEmpty(startDate)){
            startDate = TimeUtil.getSimpleFormatDate(TimeUtil.getCurrentTime());
        }
        Observable<Result<MatchWrapper>> observable =
                apiService.getSeriesMatchList(id, startDate, type + "", offset + "");
        return DataProvider.getNormalNetObservable(observable, DataUrlConstants.SERIES_MATCH_LIST, false);
    }

    public Observable<CommonListResult<TeamCareerModel>> getTeamInfo(String ids) {
        // ids is forwarded as one string, so the caller must do any joining of several ids.
        Observable<CommonListResult<TeamCareerModel>> observable =
                apiService.getTeamInfo(ids);
        return DataProvider.getListNetObservable(observable, DataUrlConstants.TEAM_INFO, false);
    }

    public Observable<Result<PlayerCareerModel>> getCareerPlayerInfo(String id) {
        Observable<Result<PlayerCareerModel>> observable =
                apiService.getPlayerInfo(id);
        // The response is a single player record, so the non-list variant is used with tag
        // CAREER_PLAYER_INFO.
        return DataProvider
                .getNormalNetObservable(observable, DataUrlConstants.CAREER_PLAYER_INFO, false);
    }

    public Observable<CommonListResult<PlayerModel>> getPlayerStatics(String id, int offset,
                                                                      int limit) {
        Observable<CommonListResult<PlayerModel>> observable =
                apiService.getPlayerStatics(id, PwrdUtil.int2Str(offset), PwrdUtil.int2Str(limit));
        return DataProvider.getListNetObservable(observable, DataUrlConstants.PLAYER_STATICS, false);
    }

    /**
     * The payload is a list, but it arrives as Result<List<HeroModel>> rather than
     * CommonListResult, so getNormalNetObservable is the matching variant.
     */
    public Observable<Result<List<HeroModel>>> getHeroBasicInfo(String ids) {
        Observable<Result<List<HeroModel>>> observable =
                apiService.getHeroBasicInfo(ids);
        return DataProvider.getNormalNetObservable(observable, DataUrlConstants.HERO_BASIC_INFO, false);
    }

    public Observable<Result<List<ItemRankModel>>> getItemBasicInfo(String ids) {
        Observable<Result<List<ItemRankModel>>> observable =
                apiService.getEquipBasicInfo(ids);
        return DataProvider.getNormalNetObservable(observable, DataUrlConstants.ITEM_BASIC_INFO, false);
    }

    public Observable<CommonListResult<MatchDataRankModel>> getMatchDataRank(String matchId,
                                                                             String order, String sort) {
        // order and sort pass through as strings, and the fourth argument is always 1. The request
        // is tagged MATCH_DATA_RANK_DETAIL.
        Observable<CommonListResult<MatchDataRankModel>> observable =
                apiService.getMatchDataRank(matchId, order, sort, 1);
        return DataProvider.getListNetObservable(observable, DataUrlConstants.MATCH_DATA_RANK_DETAIL, false);
    }

    public Observable<CommonListResult<HeroModel>> getItemStatics(String ItemId, int offset, String sort,
                                                                  int order, int page, int pageCount) {
        Observable<CommonListResult<HeroModel>> observable =
                apiService.getItemStatics(ItemId, PwrdUtil.int2Str(offset), sort, PwrdUtil.int2Str(order),
                        PwrdUtil.int2Str(page), PwrdUtil.int2Str(pageCount));
        return DataProvider.getListNetObservable(observable, DataUrlConstants.ITEM_STATICS, false);
    }

    public Observable<CommonListResult<PlayerHeroModel>> getCareerPlayerHeroList(String playerId, String sort, int order) {
        // After the converted order, the service receives the fixed values "1" and 50, so callers
        // cannot change them through this method.
        Observable<CommonListResult<PlayerHeroModel>> observable =
                apiService.getCareerPlayerHeroList(playerId, sort, PwrdUtil.int2Str(order), "1", 50);
        return DataProvider.getListNetObservable(observable, DataUrlConstants.CAREER_PLAYER_HERO_STATICS, false);
    }

    /**
     * All given ids are refreshed in one request tagged REFRESH_MATCH. A second call made while
     * that tag's entry exists is not registered again.
     */
    public Observable<CommonListResult<Match>> batchRefreshMatch(String ids) {
        Observable<CommonListResult<Match>> observable =
                apiService.getRefreshMatch(ids);
        return DataProvider.getListNetObservable(observable, DataUrlConstants.REFRESH_MATCH, false);
    }


}
