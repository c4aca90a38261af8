/*
 * Flattens a list of match series, each holding groups of matches, into one scrolling RecyclerView
 * list in which each group becomes a header row followed by one row per match. Whenever the data
 * is marked dirty, getItemCount rebuilds three things: a position-to-Index table, the sorted start
 * rows of each series, and a map from match id to row for matches not yet finished. Binds, clicks
 * and lookups read back through that table into seriesList. Outside remind mode, a placeholder
 * series dated today is spliced into seriesList when no series falls on today, giving a "no match
 * today" row. All rows share one sticky header showing the year and month of a series.
 */
package com.tortatix.esports.ui.data.career.view.team;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.customview.widget.recycler.loadmore.HeaderViewHolder;
import com.tools.customview.widget.switchprogress.ProgressButton;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.manager.MatchRemindManager;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.rx.RxUtil;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.bean.data.Match;
import com.tortatix.esports.bean.data.MatchGroup;
import com.tortatix.esports.bean.data.MatchSeries;
import com.tortatix.esports.ui.base.SimpleView;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.data.match.MatchDetailActivity;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;
import com.tortatix.esports.ui.widget.recyclerview.stickyheader.StickyHeaderAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import rx.internal.util.SubscriptionList;

/**
 * 赛事资讯
 */

public class GameInfoAdapter extends RecyclerView.Adapter<HeaderViewHolder> implements StickyHeaderAdapter<GameInfoAdapter.HeadViewHolder> {
    /**
     * View types returned by getItemViewType: group header row, match row, and the placeholder row
     * for a day without matches.
     */
    private static final int ITEM_HEADER = 1;
    private static final int ITEM_CONTENT = 2;
    private static final int ITEM_NO_MATCH_TODAY = 3;
    /**
     * Marker for an unset position; it is also stored as the group and match index of the
     * placeholder row.
     */
    public static final int INVALID_POS = -1;
    /**
     * Compared with MatchGroup.isToday in isPast and isFuture: UP marks a past group, DOWN a
     * future one.
     */
    public static final int UP = -1;
    public static final int DOWN = 1;
    /**
     * The caller's own list: index() inserts the placeholder series into it, and getItemCount
     * removes it again before the next rebuild.
     */
    private List<MatchSeries> seriesList;
    /**
     * Cached row count; zero also forces getItemCount to rebuild the index.
     */
    private int size;
    /**
     * Maps each flat row position to its series, group and match indexes; cleared and refilled by
     * each rebuild.
     */
    private SparseArray<Index> indexSparse;
    /**
     * Set by the notify methods so that the next getItemCount rebuilds everything.
     */
    private boolean isDirty;
    /**
     * Sorted row positions where each series begins, including the placeholder row; read by
     * getNexSeriesPos.
     */
    private Set<Integer> seriesPos;
    /**
     * In remind mode no today detection runs and no placeholder row is added.
     */
    private boolean isMyRemind;
    private OnMatchClickListener matchClickListener;
    /**
     * Match id to row position for matches with status 1 or 2.
     */
    private Map<String, Integer> matchNeedUpdateWrapper;
    private SubscriptionList subscriptionList;

    /**
     * Row where today starts: either the first group of today's series or the placeholder row;
     * INVALID_POS until indexed.
     */
    private int firstTodayPos = INVALID_POS;
    /**
     * Index in seriesList where the placeholder series was inserted, or INVALID_POS.
     */
    private int noMatchTodaySeriesPos = INVALID_POS;
    private SimpleView simpleView;
    /**
     * Today's date is captured once in the constructor, so every later rebuild compares against
     * that same day.
     */
    private int yearToday;
    private int monthToday;
    private int dayOfMonthToday;

    /**
     * Built lazily and cached, so the application context of the first context passed here serves
     * all later toasts; release() drops it.
     */
    private SimpleView getSimpleView(final Context context) {
        if (simpleView == null) {
            simpleView = new SimpleView() {
                @Override
                public Context getContext() {
                    // A null context yields a null context.
                    return context == null ? null : context.getApplicationContext();
                }
            };
        }

        return simpleView;
    }

    public GameInfoAdapter(Context context, List<MatchSeries> allSeries) {
        // Default setup: normal mode, where tapping a match opens the series detail screen.
        this(context, allSeries, false, new OnMatchClickListener() {
            @Override
            public void clickMatch(String seriesId, Match match) {
                MatchDetailActivity.start(context, seriesId);
            }
        });
    }

    public GameInfoAdapter(Context context, List<MatchSeries> allSeries, boolean isMyRemind, OnMatchClickListener listener) {
        seriesList = allSeries;
        seriesPos = new TreeSet<>();
        indexSparse = new SparseArray<>();
        matchNeedUpdateWrapper = new HashMap<>();
        subscriptionList = new SubscriptionList();
        this.matchClickListener = listener;
        this.isMyRemind = isMyRemind;
        getTodayDate();
    }

    private void getTodayDate() {
        // TimeUtil returns year, month and day of month in slots 0, 1 and 2.
        int[] todayDay = TimeUtil.getTodayDate();
        yearToday = todayDay[0];
        monthToday = todayDay[1];
        dayOfMonthToday = todayDay[2];
    }

    /**
     * Unsubscribes held subscriptions and drops the cached SimpleView; the view is rebuilt on the
     * next toast if the adapter is used again.
     */
    public void release() {
        RxUtil.unSubscribe(subscriptionList);
        simpleView = null;
    }

    /**
     * 某个pos表示的日期是否为过去
     *
     * @param pos
     * @return
     */
    public boolean isPast(int pos) {
        // A position past the end is clamped to the last row, and the today row itself counts as
        // neither past nor future.
        if (pos >= getItemCount()) {
            pos = getItemCount() - 1;
        }

        if (pos == firstTodayPos) {
            return false;
        }

        // A match row resolves to its group, so a match row is past exactly when its group is.
        MatchGroup group = getGroup(pos);
        return group.isToday == UP;
    }

    /**
     * 某个pos表示的日期是否为未来
     *
     * @param pos
     * @return
     */
    public boolean isFuture(int pos) {
        // A negative position is clamped to row 0; the today row returns false as in isPast.
        if (pos < 0) {
            pos = 0;
        }
        if (pos == firstTodayPos) {
            return false;
        }

        MatchGroup group = getGroup(pos);
        return group.isToday == DOWN;
    }

    /**
     * 获取第一个表示今天数据的pos
     *
     * @return
     */
    public int getTodayPos() {
        return firstTodayPos;
    }

    /**
     * 获取某个位置pos上的match
     *
     * @param pos
     * @return
     */
    public Match getMatch(int pos) {
        // Unindexed positions, header rows (match index -1) and the placeholder row (whose group
        // is MatchGroup.Empty) all yield Match.Empty rather than null.
        Index index = indexSparse.get(pos);
        if (index == null) {
            return Match.Empty;
        }

        MatchGroup group = getGroup(pos);
        if (group == null || group.equals(MatchGroup.Empty)) {
            return Match.Empty;
        }

        if (index.posLevel2 < 0) {
            return Match.Empty;
        }

        if (group.matches == null) {
            return Match.Empty;
        }

        return group.matches.get(index.posLevel2);
    }

    /**
     * 获取需要更新的match的id和pos的映射
     *
     * @return
     */
    public Map<String, Integer> getMatchNeedUpdateWrapper() {
        // Returns the field itself, so its contents change on every rebuild.
        return matchNeedUpdateWrapper;
    }

    /**
     * 返回seriesPos中第一个大于当前位置的值，找不到时返回position + 1
     *
     * @param position
     * @return
     */
    public int getNexSeriesPos(int position) {
        // Only indexed positions are searched. seriesPos is a TreeSet, so iteration is ascending
        // and the first larger value is the nearest next series start; with starts {0, 3, 4},
        // position 1 gives 3 and position 5 gives 6.
        Index curIndex = indexSparse.get(position);
        if (curIndex != null) {
            int initPos = position;
            for (int pos : seriesPos) {
                if (pos > initPos) {
                    return pos;
                }
            }
        }

        return position + 1;
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM_NO_MATCH_TODAY) {
            return new InfoItemNoMatchTodayViewHolder(inflater.inflate(R.layout.layout_game_no_match_today, parent, false));
        } else if (viewType == ITEM_HEADER) {
            return new InfoItemHeadViewHolder(inflater.inflate(R.layout.layout_game_info_list_header, parent, false));
        }

        return new InfoItemContentViewHolder(inflater.inflate(R.layout.layout_game_info_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder, int position) {
        // Placeholder rows need no binding, because their texts are set when the holder is
        // created.
        if (getItemViewType(position) == ITEM_HEADER) {
            ((InfoItemHeadViewHolder) holder).bind(position);
        } else if (getItemViewType(position) == ITEM_CONTENT) {
            ((InfoItemContentViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // Rebuilds when dirty or still empty; an empty seriesList therefore re-enters index() on
        // every call, which returns at once.
        if (isDirty || size == 0) {
            size = 0;
            seriesPos.clear();
            indexSparse.clear();
            matchNeedUpdateWrapper.clear();

            // The placeholder from the last rebuild is taken out first, so index() sees only real
            // series and does not count it twice.
            if (noMatchTodaySeriesPos != INVALID_POS) {
                seriesList.remove(MatchSeries.EMPTY);
            }
            firstTodayPos = INVALID_POS;

            isDirty = false;
            index();
        }

        return size;
    }

    /**
     * Walks series, groups and matches in order, numbering rows by incrementing size. Example in
     * normal mode with seriesList [A: 1 group of 2 matches, isToday gives neither 0 nor 1; B: 1
     * group of 1 match, isToday gives 1]: A fills rows 0 to 2. Row 3 becomes the placeholder, B's
     * header is row 4 with series index 2, and its match is row 5. size ends at 6, seriesPos is
     * {0, 3, 4}, and seriesList becomes [A, EMPTY, B].
     */
    private void index() {
        if (PwrdUtil.isCollectionEmpty(seriesList)) {
            return;
        }

        // Cleared before scanning so that a placeholder from the last rebuild does not shift
        // series indexes.
        noMatchTodaySeriesPos = INVALID_POS;

        int seriesLen = seriesList.size();
        int todayRetCode = -1;
        for (int i = 0; i < seriesLen; i++) {
            MatchSeries series = seriesList.get(i);

            // Detection runs only outside remind mode and stops once firstTodayPos is set, so only
            // the first series dated today or later is marked.
            if (!isMyRemind && firstTodayPos == INVALID_POS && todayRetCode != 0) {
                todayRetCode = isToday(series);
                switch (todayRetCode) {
                    case 0: // 是今天的比赛
                        firstTodayPos = size;
                        break;
                    // First series after today: the current row becomes the placeholder and is
                    // recorded as a series start, and this series begins one row later.
                    case 1: // 今天之后的比赛，需插入今日无比赛项
                        firstTodayPos = size;
                        noMatchTodaySeriesPos = i;
                        seriesPos.add(size++);
                        break;
                    default:
                        break;
                }
            }

            seriesPos.add(size);
            // Once a placeholder precedes this series, the placeholder series will be inserted at
            // index i, so this and each later series sit one slot further on in seriesList.
            int indexSeries = i + (noMatchTodaySeriesPos == INVALID_POS ? 0 : 1);

            // A series without groups still records its start but yields no rows, so its start
            // coincides with the next one and the TreeSet keeps a single entry.
            if (series.groups == null || series.groups == MatchGroup.Empty) {
                continue;
            }

            int groupLen = series.groups.size();
            for (int j = 0; j < groupLen; j++) {
                MatchGroup group = series.groups.get(j);

                // Group header row; match index -1 marks it as a header for isGroup and getMatch.
                indexSparse.put(size, new Index(indexSeries, j, -1));
                size++;

                if (group.matches == null) {
                    continue;
                }

                int matchLen = group.matches.size();
                for (int k = 0; k < matchLen; k++) {
                    indexSparse.put(size, new Index(indexSeries, j, k));
                    Match match = group.matches.get(k);
                    // Writes the series and group names into the match objects themselves.
                    match.seriesName = series.name;
                    match.groupName = group.name;

                    // Status 1 (not started) and status 2 matches are recorded with their row.
                    if (match.status == 2 || match.status == 1) {
                        matchNeedUpdateWrapper.put(match.id, size);
                    }

                    size++;
                }
            }
        }

        // No series returned 0 or 1, so the placeholder goes after the last row and its series is
        // appended at the end of seriesList.
        if (!isMyRemind && firstTodayPos == INVALID_POS) {
            noMatchTodaySeriesPos = seriesList.size();
            firstTodayPos = size;
            seriesPos.add(firstTodayPos);
            size++;
        }
        // Writes today's date into the MatchSeries.EMPTY instance, maps the placeholder row to it
        // and inserts it into seriesList at the reserved index.
        if (!isMyRemind && noMatchTodaySeriesPos != INVALID_POS) {
            MatchSeries series = MatchSeries.EMPTY;
            series.day = dayOfMonthToday;
            series.month = monthToday;
            series.year = yearToday;
            series.dayInWeek = TimeUtil.getTodayDayInWeekStr();
            indexSparse.put(firstTodayPos, new Index(noMatchTodaySeriesPos, INVALID_POS, INVALID_POS));
            seriesList.add(noMatchTodaySeriesPos, series);
        }
    }

    /**
     * @param series
     * @return 0为今天，1为今天之后
     */
    private int isToday(MatchSeries series) {
        // Compares the series date with the date captured at construction.
        return PwrdUtil.sortAttr(UP, series.year, series.month,
                series.day, yearToday, monthToday, dayOfMonthToday);
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder check must come first, because the placeholder row also has match index
        // -1 and would otherwise be typed as a header.
        return isNoMatchToday(position) ? ITEM_NO_MATCH_TODAY : isGroup(position) ? ITEM_HEADER : ITEM_CONTENT;
    }

    private boolean isGroup(int position) {
        Index index = indexSparse.get(position, null);
        // An unindexed position counts as a header.
        return index == null || index.posLevel2 == INVALID_POS;
    }

    private boolean isNoMatchToday(int position) {
        Index index = indexSparse.get(position);
        // An unindexed position counts as a placeholder. In remind mode noMatchTodaySeriesPos
        // stays INVALID_POS and real series indexes are never negative, so no indexed row matches.
        return index == null || index.posLevel0 == noMatchTodaySeriesPos;
    }

    /**
     * Header and match rows give their real group, while the placeholder row (group index -1)
     * gives MatchGroup.Empty; the position must be indexed.
     */
    private MatchGroup getGroup(int position) {
        Index index = indexSparse.get(position);
        MatchSeries series = seriesList.get(index.posLevel0);

        if (index.posLevel1 < 0 || series == null || series.groups == null) {
            return MatchGroup.Empty;
        }

        return series.groups.get(index.posLevel1);
    }

    /**
     * Marks the index stale and requests a full rebind; the rebuild happens on the next
     * getItemCount.
     */
    public void notifyDataChanged() {
        isDirty = true;
        notifyDataSetChanged();
    }

    /**
     * Marks the index stale but announces only an inserted range; the positions must match the
     * numbering the rebuild will produce.
     */
    public void notifyDataInserted(int fromPos, int insertNum) {
        isDirty = true;
        notifyItemRangeInserted(fromPos, insertNum);
    }

    @Override
    public long getHeaderId(int position) {
        // Every row returns id 0, so all rows share one sticky header.
        return 0;
    }

    @Override
    public HeadViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_game_info_title, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeadViewHolder holder, int position) {
        // Shows the year and month of the series that owns the given row; with an empty seriesList
        // nothing is written.
        if (!PwrdUtil.isCollectionEmpty(seriesList)) {
            MatchSeries series = seriesList.get(indexSparse.get(position).posLevel0);
            holder.setText(series.year, series.month);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }

        public void setText(int year, int month) {
            // Joins year and month with a hyphen and appends the month suffix.
            textView.setText(String.format(Locale.getDefault(), "%d-%d月", year, month));
        }
    }

    /**
     * Group header row: shows the group's day and weekday when the group asks for them, plus the
     * series and group titles; tapping either of the two linked texts opens the series detail
     * screen.
     */
    class InfoItemHeadViewHolder extends HeaderViewHolder {
        TextView dayTv;
        TextView dayInWeekTv;
        TextView seriesTitleTv;
        TextView groupTitleTv;
        TextView gameHomeTv;

        public InfoItemHeadViewHolder(View itemView) {
            super(itemView);
            final Context context = itemView.getContext();
            dayTv = (TextView) itemView.findViewById(R.id.dayTv);
            dayInWeekTv = (TextView) itemView.findViewById(R.id.dayInWeekTv);
            seriesTitleTv = (TextView) itemView.findViewById(R.id.seriesTitleTv);
            gameHomeTv = (TextView) itemView.findViewById(R.id.gameHomeTv);
            groupTitleTv = (TextView) itemView.findViewById(R.id.groupTitleTv);

            seriesTitleTv.setOnClickListener(new RxSafeOnClickListener() {
                @Override
                public void doOnClick(View v) {
                    goToMatchSeriesHome(context, getAjustAdapterPosition());
                }
            });

            gameHomeTv.setOnClickListener(new RxSafeOnClickListener() {
                @Override
                public void doOnClick(View v) {
                    goToMatchSeriesHome(context, getAjustAdapterPosition());
                }
            });
        }

        @Override
        public int getHeaderSize() {
            // Reports one header row to the base holder in normal mode and none in remind mode.
            return isMyRemind ? 0 : 1;
        }

        private void goToMatchSeriesHome(Context context, int pos) {
            // Goes from the row's Index to its series; the position must be indexed.
            Index index = indexSparse.get(pos);
            MatchSeries series = seriesList.get(index.posLevel0);
            MatchDetailActivity.start(context, series.id);
        }

        public void bind(int pos) {
            MatchGroup group = getGroup(pos);

            if (group.showDate()) {
                dayTv.setVisibility(View.VISIBLE);
                dayInWeekTv.setVisibility(View.VISIBLE);

                dayTv.setText(String.format(Locale.getDefault(), "%d", group.day));
                dayInWeekTv.setText(group.dayInWeek);
            } else {
                dayTv.setVisibility(View.GONE);
                dayInWeekTv.setVisibility(View.GONE);
            }

            seriesTitleTv.setText(group.seriesName);
            groupTitleTv.setText(group.name);
        }
    }

    /**
     * Placeholder row: today's day and weekday are filled once at creation, so onBindViewHolder
     * leaves it alone.
     */
    class InfoItemNoMatchTodayViewHolder extends HeaderViewHolder {
        TextView dayTv;
        TextView dayInWeekTv;

        public InfoItemNoMatchTodayViewHolder(View itemView) {
            super(itemView);
            dayTv = (TextView) itemView.findViewById(R.id.dayTv);
            dayInWeekTv = (TextView) itemView.findViewById(R.id.dayInWeekTv);

            dayTv.setText(TimeUtil.getTodayDayOfMonthStr());
            dayInWeekTv.setText(TimeUtil.getTodayDayInWeekStr());
        }

        @Override
        public int getHeaderSize() {
            return isMyRemind ? 0 : 1;
        }
    }

    /**
     * Match row: times, badges, team icons and names, then either a reminder button or the score
     * and status.
     */
    class InfoItemContentViewHolder extends HeaderViewHolder {
        TextView timeTv;
        ImageView hostIcon;
        ImageView liveIcon;
        ImageView hotIcon;
        View contentLayout;
        ImageView firstTeamIcon;
        ImageView firstAreaIcon;
        TextView firstTeamNameTv;
        ImageView secTeamIcon;
        ImageView secAreaIcon;
        TextView secTeamNameTv;
        View statusLayout;
        TextView firstTeamScoreTv;
        TextView secTeamScoreTv;
        TextView statusTv;
        ImageView arrow;
        ProgressButton remindBtn;

        public InfoItemContentViewHolder(View itemView) {
            super(itemView);
            final Context context = itemView.getContext();
            timeTv = (TextView) itemView.findViewById(R.id.timeTv);
            liveIcon = (ImageView) itemView.findViewById(R.id.liveIcon);
            hostIcon = (ImageView) itemView.findViewById(R.id.hostIcon);
            hotIcon = (ImageView) itemView.findViewById(R.id.hotIcon);
            contentLayout = itemView.findViewById(R.id.contentLayout);
            firstTeamIcon = (ImageView) itemView.findViewById(R.id.firstTeamIcon);
            firstTeamNameTv = (TextView) itemView.findViewById(R.id.firstTeamNameTv);
            firstAreaIcon = (ImageView) itemView.findViewById(R.id.firstAreaIcon);
            secTeamIcon = (ImageView) itemView.findViewById(R.id.secTeamIcon);
            secTeamNameTv = (TextView) itemView.findViewById(R.id.secTeamNameTv);
            secAreaIcon = (ImageView) itemView.findViewById(R.id.secAreaIcon);
            statusLayout = itemView.findViewById(R.id.statusLayout);
            firstTeamScoreTv = (TextView) itemView.findViewById(R.id.firstTeamScoreTv);
            secTeamScoreTv = (TextView) itemView.findViewById(R.id.secTeamScoreTv);
            statusTv = (TextView) itemView.findViewById(R.id.statusTv);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
            remindBtn = (ProgressButton) itemView.findViewById(R.id.remindBtn);

            itemView.setOnClickListener(new RxSafeOnClickListener() {
                @Override
                public void doOnClick(View v) {
                    onItemClick(context, getAjustAdapterPosition());
                }
            });

            remindBtn.setOnClickListener(new RxSafeOnClickListener() {
                @Override
                public void doOnClick(View v) {
                    remind(context, getAjustAdapterPosition());
                }
            });
        }

        @Override
        public int getHeaderSize() {
            return isMyRemind ? 0 : 1;
        }

        /**
         * Walks the Index down to the match itself, then hands the series id and match to the
         * listener; a null listener means taps do nothing.
         */
        private void onItemClick(Context context, int pos) {
            Index index = indexSparse.get(pos);
            MatchSeries series = seriesList.get(index.posLevel0);
            MatchGroup group = series.groups.get(index.posLevel1);
            Match match = group.matches.get(index.posLevel2);

            if (matchClickListener != null) {
                matchClickListener.clickMatch(series.id, match);
            }
        }

        /**
         * When not logged in, shows a toast and opens the login screen. Otherwise it puts the
         * button into its progress state and toggles: a reminded match is cancelled, and any other
         * is reminded. Every callback restores the button and calls notifyDataChanged, so the list
         * rebuilds and the label flips between remind and cancel.
         */
        private void remind(final Context context, int pos) {
            Index index = indexSparse.get(pos);
            Match match = seriesList.get(index.posLevel0).groups.get(index.posLevel1).matches.get(index.posLevel2);

            if (!UserManager.getInstance(context).isLogin()) {
                getSimpleView(context).toast(R.string.nim_status_unlogin);
                LoginActivity.start(context);
            } else {
                remindBtn.refresh();
                if (!MatchRemindManager.getInstance(context).isRemind(match.id)) {
                    MatchRemindManager.getInstance(context).remind(match.id, new MatchRemindManager.RemindCallback() {
                        @Override
                        public void doAfterSuc(String msg, List<MatchSeries> showRemindMatches) {
                            remindBtn.show();
                            notifyDataChanged();
                        }

                        @Override
                        public void doAfterFail(int code, String msg) {
                            // Error code 1001 additionally opens the login screen before the
                            // message is shown.
                            if (code == 1001) {
                                LoginActivity.start(context);
                            }

                            getSimpleView(context).toast(msg);
                            remindBtn.show();
                            notifyDataChanged();
                        }
                    });
                } else {
                    MatchRemindManager.getInstance(context).cancel(match.id, new MatchRemindManager.RemindCallback() {
                        @Override
                        public void doAfterSuc(String msg, List<MatchSeries> showRemindMatches) {
                            remindBtn.show();
                            notifyDataChanged();
                        }

                        @Override
                        public void doAfterFail(int code, String msg) {
                            if (code == 1001) {
                                getSimpleView(context).toast(msg);
                                LoginActivity.start(context);
                            }
                            getSimpleView(context).toast(msg);
                            remindBtn.show();
                            notifyDataChanged();
                        }
                    });
                }
            }
        }

        public void bind(int pos) {
            Match match = getMatch(pos);
            Context context = contentLayout.getContext();

            timeTv.setText(match.getTimeHourMin());

            // Icon priority: status 3 hides both icons, a hosted match shows the host icon, and
            // the live icon appears only when isLive is 1 and status is 2.
            if (match.status == 3) {
                liveIcon.setVisibility(View.GONE);
                hostIcon.setVisibility(View.GONE);
            } else if (match.isHost == 1) {
                hostIcon.setVisibility(View.VISIBLE);
                liveIcon.setVisibility(View.GONE);
            } else if (match.isLive == 1 && match.status == 2) {
                liveIcon.setVisibility(View.VISIBLE);
                hostIcon.setVisibility(View.GONE);
            } else {
                liveIcon.setVisibility(View.GONE);
                hostIcon.setVisibility(View.GONE);
            }
            hotIcon.setVisibility(match.isHot == 1 ? View.VISIBLE : View.GONE);

            setTextColor(match, context);

            ImageLoader.getUnSafeInstance().loadImageToView(context, match.team1Icon, firstTeamIcon);
            firstTeamNameTv.setText(match.team1Name);
            ImageLoader.getUnSafeInstance().loadImageToView(context, match.team1Flag, firstAreaIcon);
            ImageLoader.getUnSafeInstance().loadImageToView(context, match.team2Icon, secTeamIcon);
            secTeamNameTv.setText(match.team2Name);
            ImageLoader.getUnSafeInstance().loadImageToView(context, match.team2Flag, secAreaIcon);

            // The label comes from the current reminder state, read on each bind.
            if (match.status == 1) { // 未开始
                remindBtn.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.GONE);
                remindBtn.setText(MatchRemindManager.getInstance(context).isRemind(match.id) ? R.string.cancel_remind : R.string.game_remind);
            } else { // 已开始或已结束
                remindBtn.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
                firstTeamScoreTv.setText(PwrdUtil.int2Str(match.team1Score));
                secTeamScoreTv.setText(PwrdUtil.int2Str(match.team2Score));

                // Status 3 shows the post-game label in white with an arrow; other started matches
                // show a dimmer in-progress label, with minutes only when startMin is above zero.
                if (match.status == 3) {
                    statusTv.setText(context.getString(R.string.after_game_analyse));
                    statusTv.setTextColor(context.getResources().getColor(R.color.white_ff));
                    arrow.setVisibility(View.VISIBLE);
                } else {
                    statusTv.setTextColor(context.getResources().getColor(R.color.white_40));
                    arrow.setVisibility(View.GONE);
                    if (match.startMin > 0) {
                        statusTv.setText(String.format(Locale.getDefault(), context.getString(R.string.game_in_progress_min), match.startMin));
                    } else {
                        statusTv.setText(context.getString(R.string.game_in_progress));
                    }
                }
            }
        }

        /**
         * Only finished matches (status 3) colour the higher-scoring side green; a tie leaves both
         * sides white, so scores of 1 and 2 turn the second team green.
         */
        private void setTextColor(Match match, Context context) {
            if (match.status != 3) { // 未结束
                secTeamNameTv.setTextColor(context.getResources().getColor(R.color.white_ff));
                secTeamScoreTv.setTextColor(context.getResources().getColor(R.color.white_ff));
                firstTeamNameTv.setTextColor(context.getResources().getColor(R.color.white_ff));
                firstTeamScoreTv.setTextColor(context.getResources().getColor(R.color.white_ff));
            } else {
                if (match.team2Score > match.team1Score) {
                    secTeamNameTv.setTextColor(context.getResources().getColor(R.color.green_00ff02));
                    secTeamScoreTv.setTextColor(context.getResources().getColor(R.color.green_00ff02));
                    firstTeamNameTv.setTextColor(context.getResources().getColor(R.color.white_ff));
                    firstTeamScoreTv.setTextColor(context.getResources().getColor(R.color.white_ff));
                } else if (match.team1Score > match.team2Score) {
                    secTeamNameTv.setTextColor(context.getResources().getColor(R.color.white_ff));
                    secTeamScoreTv.setTextColor(context.getResources().getColor(R.color.white_ff));
                    firstTeamNameTv.setTextColor(context.getResources().getColor(R.color.green_00ff02));
                    firstTeamScoreTv.setTextColor(context.getResources().getColor(R.color.green_00ff02));
                } else {
                    secTeamNameTv.setTextColor(context.getResources().getColor(R.color.white_ff));
                    secTeamScoreTv.setTextColor(context.getResources().getColor(R.color.white_ff));
                    firstTeamNameTv.setTextColor(context.getResources().getColor(R.color.white_ff));
                    firstTeamScoreTv.setTextColor(context.getResources().getColor(R.color.white_ff));
                }
            }
        }
    }

    /**
     * Row coordinates: index into seriesList after placeholder insertion, group index, and match
     * index. -1 as the match index marks a header, and -1 in both marks the placeholder row.
     */
    class Index {
        int posLevel0;
        int posLevel1;
        int posLevel2;

        public Index(int posLevel0, int posLevel1, int posLevel2) {
            this.posLevel0 = posLevel0;
            this.posLevel1 = posLevel1;
            this.posLevel2 = posLevel2;
        }
    }

    /**
     * Callback for taps on a match row, given the owning series id and the match.
     */
    public interface OnMatchClickListener {
        void clickMatch(String seriesId, Match match);
    }
}
