/*
 * Binds one card per relation category of a player, each card holding up to three person slots.
 * Categories 1, 2 and 3 select the card background and the placeholder titles from resource
 * arrays. Category 3 uses only two slots and shows a button that opens the Steam friend list for
 * the steamId given to the constructor. For each slot, setData looks for the person whose type
 * equals the slot number and fills the slot with setItemData, or with a placeholder title through
 * setItemNullData when there is no match. Tapping a filled slot opens the career page for entries
 * flagged pro and the player page otherwise.
 */
package com.tortatix.esports.ui.data.player;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.data.EnemyAndFriendResult;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.data.career.view.player.CareerPlayerActivity;
import com.tortatix.esports.ui.data.steam.SteamFriendActivity;

import java.util.ArrayList;
import java.util.List;

public class EnemyAndFriendAdapter extends BaseRecyclerViewAdapter<EnemyAndFriendResult.EnemyAndFriendListBean> {

    /**
     * Passed to the Steam friend page when the all-friends button is tapped.
     */
    private String steamId;

    public EnemyAndFriendAdapter(Context context, List<EnemyAndFriendResult.EnemyAndFriendListBean> listData, String steamId) {
        super(context, listData);
        this.steamId = steamId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.enemy_friend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryName;
        private LinearLayout item1;
        private LinearLayout item2;
        private LinearLayout item3;
        private LinearLayout allSteamFriendsLayout;
        private Button allSteamFriendsBtn;
        private LinearLayout itemBg;
        private EnemyAndFriendResult.EnemyAndFriendListBean bean;
        /**
         * Slots in the order item1, item2, item3; slot index i holds the person whose type is i +
         * 1.
         */
        private ArrayList<View> viewArrayList = new ArrayList<>();
        /**
         * Maps each category to a background drawable. Categories outside 1-3 read as 0, which
         * leaves the background unchanged.
         */
        private SparseIntArray bgIdArr;
        /**
         * Maps each category to a string array of placeholder titles, indexed by slot.
         */
        private SparseIntArray strArr;

        public ViewHolder(View itemView) {
            super(itemView);
            categoryName = (TextView) itemView.findViewById(R.id.category_name);
            item1 = (LinearLayout) itemView.findViewById(R.id.item1);
            item2 = (LinearLayout) itemView.findViewById(R.id.item2);
            item3 = (LinearLayout) itemView.findViewById(R.id.item3);
            allSteamFriendsLayout = (LinearLayout) itemView.findViewById(R.id.bottom_btn_parent);
            allSteamFriendsBtn = (Button) itemView.findViewById(R.id.all_steam_friends_btn);
            itemBg = (LinearLayout) itemView.findViewById(R.id.item_bg);
            viewArrayList.add(item1);
            viewArrayList.add(item2);
            viewArrayList.add(item3);

            bgIdArr = new SparseIntArray();
            bgIdArr.put(1, R.drawable.friends_bg);
            bgIdArr.put(2, R.drawable.enemy_bg);
            bgIdArr.put(3, R.drawable.steam_friends_bg);

            strArr = new SparseIntArray();
            strArr.put(1, R.array.friends);
            strArr.put(2, R.array.enemy);
            strArr.put(3, R.array.steam_friends);

            allSteamFriendsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SteamFriendActivity.start(mContext, steamId);
                }
            });
        }

        public void setData(int position) {
            bean = listData.get(position);
            categoryName.setText(bean.getCategoryName());

            // Steam friends (category 3) use only the first two slots plus the "all friends" button
            int viewSize;
            if (bean.getCategory() == 3) {
                // Visibility is set in both branches because a holder bound to a Steam card may
                // later be reused for another category.
                viewArrayList.get(viewArrayList.size() - 1).setVisibility(View.GONE);
                viewSize = viewArrayList.size() - 1;
                allSteamFriendsLayout.setVisibility(View.VISIBLE);
            } else {
                viewArrayList.get(viewArrayList.size() - 1).setVisibility(View.VISIBLE);
                viewSize = viewArrayList.size();
                allSteamFriendsLayout.setVisibility(View.GONE);
            }

            // For each slot, scans the player list for the matching type; if the last entry is
            // reached without a match, the slot gets the placeholder. For example, category 2 with
            // types {1, 3} fills slots 0 and 2 and gives slot 1 the second title of the enemy
            // array.
            for (int i = 0; i < viewSize; i++) {
                if (bean.getPlayer() != null && !bean.getPlayer().isEmpty()) {
                    for (int j = 0; j < bean.getPlayer().size(); j++) {
                        if ((i + 1) == bean.getPlayer().get(j).getType()) {
                            setItemData(bean.getPlayer().get(j), viewArrayList.get(i), bean.getCategory());
                            break;
                        } else if (j == bean.getPlayer().size() - 1) {
                            setItemNullData(viewArrayList.get(i), mContext.getResources().getStringArray(strArr.get(bean.getCategory()))[i]);
                        }
                    }
                } else {
                    // A null or empty player list makes every visible slot a placeholder.
                    setItemNullData(viewArrayList.get(i), mContext.getResources().getStringArray(strArr.get(bean.getCategory()))[i]);
                }
            }

            if (bgIdArr.get(bean.getCategory()) != 0) {
                itemBg.setBackgroundResource(bgIdArr.get(bean.getCategory()));
            }
        }

        private void setItemData(final EnemyAndFriendResult.EnemyAndFriendBean itemBean, View layout, int category) {
            // An entry without an id is shown as a placeholder that uses the entry's own title.
            if (TextUtils.isEmpty(itemBean.getId())) {
                setItemNullData(layout, itemBean.getTitle());
            } else {
                layout.findViewById(R.id.data_parent).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.null_data).setVisibility(View.GONE);

                ((TextView) layout.findViewById(R.id.title)).setText(itemBean.getTitle());

                ((TextView) layout.findViewById(R.id.nick_name)).setText(itemBean.getName());

                // The rate arrives as a fraction and is scaled to a percentage before formatting,
                // so 0.625 becomes 62.5 followed by a percent sign.
                String winRate = PwrdUtil.decimalCommonFormat(itemBean.getWinRate() * 100) + "%";
                if (category == 1) {
                    ((TextView) layout.findViewById(R.id.pick_num)).setText(mContext.getString(R.string.pick_num_format, itemBean.getGames()));
                    ((TextView) layout.findViewById(R.id.win_rate)).setText(mContext.getString(R.string.win_rate_format, winRate));
                } else if (category == 2) {
                    ((TextView) layout.findViewById(R.id.pick_num)).setText(mContext.getString(R.string.enemy_num_format, itemBean.getGames()));
                    ((TextView) layout.findViewById(R.id.win_rate)).setText(mContext.getString(R.string.win_rate_format, winRate));
                } else {
                    // For the remaining categories, the first line shows MMR when present and
                    // otherwise the person's own win rate, scaled the same way; the second line
                    // uses the scaled win rate.
                    if (TextUtils.isEmpty(itemBean.getMmr())) {
                        String ownWinRate = PwrdUtil.decimalCommonFormat(itemBean.getOwnWinRate() * 100) + "%";
                        ((TextView) layout.findViewById(R.id.pick_num)).setText(mContext.getString(R.string.personal_win_rate, ownWinRate));
                    } else {
                        ((TextView) layout.findViewById(R.id.pick_num)).setText(mContext.getString(R.string.mmr_format, itemBean.getMmr()));
                    }
                    ((TextView) layout.findViewById(R.id.win_rate)).setText(mContext.getString(R.string.team_win_rate_format, winRate));
                }

                ImageLoader.getInstance(mContext).loadAvatar(mContext, itemBean.getIcon(), (ImageView) layout.findViewById(R.id.avatar_image));

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the string "1" counts as pro; any other value, including null,
                        // opens the player page.
                        if ("1".equals(itemBean.getIsPro())) {
                            CareerPlayerActivity.start(mContext, itemBean.getId());
                        } else {
                            PlayerActivity.start(mContext, itemBean.getId(), itemBean.getIcon(), itemBean.getName());
                        }
                    }
                });
            }
        }

        /**
         * Shows only the title and swaps the data views for the empty view, with the default image
         * as the avatar background.
         */
        private void setItemNullData(View layout, String title) {
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            layout.findViewById(R.id.data_parent).setVisibility(View.GONE);
            layout.findViewById(R.id.null_data).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.avatar_image).setBackgroundResource(R.drawable.data_default_img);
        }
    }
}
