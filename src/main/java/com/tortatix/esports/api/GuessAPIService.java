/*
 * Declares the Retrofit endpoints for the guess feature: tags, matches, bets, weekly rankings and
 * notices, plus the item inventory, deposit, withdrawal and trade-URL calls. Lists page forward by
 * a last_id form field rather than by page numbers, and every method returns an RxJava Observable
 * of a Result envelope.
 */
package com.tortatix.esports.api;

import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.ui.center.guess.bean.BotBean;
import com.tortatix.esports.ui.center.guess.bean.FilterOptionTypeBean;
import com.tortatix.esports.ui.center.guess.bean.InventoryBean;
import com.tortatix.esports.ui.center.guess.bean.InventoryHistoryBean;
import com.tortatix.esports.ui.center.guess.bean.MyGuessBean;
import com.tortatix.esports.ui.center.guess.bean.TransitionBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessChooseGoodsBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessDetailMyBetBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessDetailSummaryAndAllGuessBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessMatchListBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessNoticeBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessNoticeListBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessRankingListBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessSubjectRecentBetListBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessTagListBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GuessAPIService {


    /**
     * Takes no arguments and posts an empty body.
     */
    @POST("tag/list")
    Observable<Result<GuessTagListBean>> requestGuessTagList();

    /**
     * last_id is the paging cursor; a null value is left out of the form body entirely.
     */
    @FormUrlEncoded
    @POST("match/list")
    Observable<Result<GuessMatchListBean>> requestGuessMatchList(@Field("tag_id") String tag_id, @Field("last_id") String last_id);

    /**
     * Sends the user_id explicitly alongside the match_id.
     */
    @FormUrlEncoded
    @POST("match/detail")
    Observable<Result<GuessDetailSummaryAndAllGuessBean>> requestGuessDetail(@Field("match_id") String match_id, @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("bet/latest")
    Observable<Result<GuessSubjectRecentBetListBean>> requestGuessRecentBet(@Field("subject_id") String subject_id);

    @FormUrlEncoded
    @POST("bet/myBets")
    Observable<Result<GuessDetailMyBetBean>> requestGuessDetailMyBet(@Field("match_id") String match_id, @Field("last_id") String last_id);

    /**
     * Both weekly ranking calls answer with GuessRankingListBean and differ only in their path.
     */
    @FormUrlEncoded
    @POST("rank/week/winrate")
    Observable<Result<GuessRankingListBean>> requestGuessRankingWinrate(@Field("last_id") String last_id);

    @FormUrlEncoded
    @POST("rank/week/profit")
    Observable<Result<GuessRankingListBean>> requestGuessRankingReward(@Field("last_id") String last_id);

    @FormUrlEncoded
    @POST("notice/list")
    Observable<Result<GuessNoticeListBean>> requestGuessNoticeList(@Field("last_id") String last_id);

    @FormUrlEncoded
    @POST("notice/focus")
    Observable<Result<GuessNoticeBean>> requestGuessNotice(@Field("notice_id") String notice_id);

    /**
     * 检查交易状态
     *
     * @return
     */
    @POST("econitem/tradeAllowed")
    Observable<Result<EmptyBean>> checkTransAllowed();

    /**
     * 设置tradeUrl
     *
     * @return
     */
    @FormUrlEncoded
    @POST("econitem/setTradeUrl")
    Observable<Result<EmptyBean>> requestSetTradeUrl(@Field("trade_url") String tradeUrl);


    /**
     * Submits a bet from three form keys, goods_id, subject_id and item_id; the reply is
     * EmptyBean, so success shows only in the Result envelope.
     */
    @FormUrlEncoded
    @POST("bet/submit")
    Observable<Result<EmptyBean>> requestConfirmBet(@Field("goods_id") String goods_id, @Field("subject_id") String subject_id, @Field("item_id") String item_id);

    @POST("econitem/filterOptions")
    Observable<Result<FilterOptionTypeBean>> getFilterOptions();

    /**
     * filters is a single String field whose format is left to the caller.
     */
    @FormUrlEncoded
    @POST("econitem/inventory")
    Observable<Result<InventoryBean>> getInventory(@Field("type") String type, @Field("filters") String filters, @Field("last_id") String lastId);

    @FormUrlEncoded
    @POST("econitem/inventory/history")
    Observable<Result<InventoryHistoryBean>> getInventoryHistory(@Field("last_id") String lastId);

    @FormUrlEncoded
    @POST("econitem/inventory4bet")
    Observable<Result<GuessChooseGoodsBean>> requestGuessChooseGoods(@Field("last_id") String last_id, @Field("order") String order);


    /**
     * Returns withdrawal options for one goods_id; retrieveInventory then takes a bot_id together
     * with the same goods_id key.
     */
    @FormUrlEncoded
    @POST("econitem/withdrawOptions")
    Observable<Result<BotBean>> getBotList(@Field("goods_id") String goods_id);

    @FormUrlEncoded
    @POST("econitem/withdraw")
    Observable<Result<TransitionBean>> retrieveInventory(@Field("bot_id") String bot_id, @Field("goods_id") String goods_id);

    @FormUrlEncoded
    @POST("econitem/deposit")
    Observable<Result<TransitionBean>> depositInventory(@Field("goods_id") String goods_id);


    /**
     * The Java argument is named bot_id but is sent under the key trans_id.
     */
    @FormUrlEncoded
    @POST("econitem/transInfo")
    Observable<Result<TransitionBean>> transInfo(@Field("trans_id") String bot_id);


    /**
     * Posts to the same setTradeUrl path and key as requestSetTradeUrl; the argument named bot_id
     * carries the trade URL value.
     */
    @FormUrlEncoded
    @POST("econitem/setTradeUrl")
    Observable<Result<EmptyBean>> setTradeUrl(@Field("trade_url") String bot_id);

    @FormUrlEncoded
    @POST("bet/myMatchGroupedBets")
    Observable<Result<MyGuessBean>> getGuessHistory(@Field("last_id") String last_id);


}
