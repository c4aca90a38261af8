/*
 * Shows one row per list entry, and each entry pairs a radiant player with a dire player. For each
 * side the row shows level, hero, kill/death/assist figures, gold, damage stats, the hero icon and
 * up to six item icons. The constructor sizes the item icons once from the screen width. Each
 * holder finds its views and wires its click listeners when it is created, and setData refills
 * them for whichever entry is bound. Hero, player and item taps open detail screens with models
 * built from the bound entry. The adapter-wide lastExpandViewHolder keeps at most one row's
 * comparison panel open, and every bind collapses that panel.
 */
package com.tortatix.esports.ui.data.player.game_detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.data.GameDetailResult;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.data.equip.model.ItemRankModel;
import com.tortatix.esports.ui.data.equip.view.ItemDetailHomeActivity;
import com.tortatix.esports.ui.data.hero.model.HeroModel;
import com.tortatix.esports.ui.data.hero.view.HeroDetailActivity;
import com.tortatix.esports.ui.data.player.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class GameDetailAdapter extends BaseRecyclerViewAdapter<GameDetailResult.GameDetailAdapterBean>{
    /**
     * The holder whose expand check box is currently checked, or null when none is; the check box
     * listener keeps it current so that checking one row unchecks the previous one.
     */
    private RecyclerViewHolder lastExpandViewHolder;
    /**
     * Pixel edge length for every item icon, computed once here and applied to each new holder's
     * twelve icon views before any binding.
     */
    private int equipImageSize;





    public GameDetailAdapter(Context context, List<GameDetailResult.GameDetailAdapterBean> ListData) {
        super(context, ListData);
        equipImageSize = equipImageSize();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.game_detail_item, parent, false));
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates RecyclerViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecyclerViewHolder) holder).setData(listData.get(position));
    }






    /**
     * 计算装备图标尺寸
     */
    private int equipImageSize() {
        int width = LayoutUtil.getScreenWidth(mContext);
        //计算列表主体部分剩余宽度=总宽度减padding减图片之间空隙，分配去掉消除误差
        width = (int) (width/2 - mContext.getResources().getDimension(R.dimen.layout_horizontal_margin) - LayoutUtil.GetPixelByDIP(mContext, 3*5));
        // Divides the remaining width among six icons after five 1dp gaps; for example, a 1080px
        // screen, a 48px margin and 3px per dp give 540 - 48 - 45 = 447, then (447 - 15) / 6 =
        // 72px per icon.
        return (width - LayoutUtil.GetPixelByDIP(mContext,1) * (6 - 1))/6;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Entry last passed to setData; the click listeners built in the constructor read it at
         * tap time, so they act on the currently bound entry rather than the one present when the
         * holder was created.
         */
        private GameDetailResult.GameDetailAdapterBean bean;

        private TextView radiantLevel;
        private TextView radiantMvp;
        private TextView radiantPlayerId;
        private TextView radiantHeroName;
        private TextView radiantJoinRate;
        private TextView radiantKillCount;
        private TextView radiantDeathCount;
        private TextView radiantAssistCount;
        private TextView radiantGpm;
        private TextView radiantKillSoldier;
        private TextView radiantDamage;
        private TextView radiantHeroDamage;
        private TextView radiantHeroHealing;
        private TextView radiantTowerDamage;
        private ImageView radiantHeroIcon;
        /**
         * Six icon slots in layout order, filled by setEquipImage from the entry's item list.
         */
        private List<ImageView> radiantEquipList;

        private TextView direLevel;
        private TextView direMvp;
        private TextView direPlayerId;
        private TextView direHeroName;
        private TextView direJoinRate;
        private TextView direKillCount;
        private TextView direDeathCount;
        private TextView direAssistCount;
        private TextView direGpm;
        private TextView direKillSoldier;
        private TextView direDamage;
        private TextView direHeroDamage;
        private TextView direHeroHealing;
        private TextView direTowerDamage;
        private ImageView direHeroIcon;
        private List<ImageView> direEquipList;

        /**
         * Panel shown only while expandCB is checked; it holds the four bars that compare the two
         * sides.
         */
        public LinearLayout expandLayout;
        private ProgressBar damagePB;
        private ProgressBar heroDamagePB;
        private ProgressBar heroHealingPB;
        private ProgressBar towerDamagePB;
        public CheckBox expandCB;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            radiantLevel = (TextView) itemView.findViewById(R.id.radiant_level);
            radiantMvp   = (TextView) itemView.findViewById(R.id.radiant_mvp  );
            radiantPlayerId = (TextView) itemView.findViewById(R.id.radiant_player_id);
            radiantHeroName = (TextView) itemView.findViewById(R.id.radiant_hero_name);
            radiantJoinRate = (TextView) itemView.findViewById(R.id.radiant_join_rate);
            radiantKillCount = (TextView) itemView.findViewById(R.id.radiant_kill_count);
            radiantDeathCount = (TextView) itemView.findViewById(R.id.radiant_death_count);
            radiantAssistCount = (TextView) itemView.findViewById(R.id.radiant_assist_count);
            radiantGpm = (TextView) itemView.findViewById(R.id.radiant_gpm);
            radiantKillSoldier = (TextView) itemView.findViewById(R.id.radiant_kill_soldier);
            radiantDamage = (TextView) itemView.findViewById(R.id.radiant_damage);
            radiantHeroDamage = (TextView) itemView.findViewById(R.id.radiant_hero_damage);
            radiantHeroHealing = (TextView) itemView.findViewById(R.id.radiant_hero_healing);
            radiantTowerDamage = (TextView) itemView.findViewById(R.id.radiant_tower_damage);
            radiantHeroIcon = (ImageView) itemView.findViewById(R.id.radiant_hero_icon);
            radiantEquipList = new ArrayList<>();
            radiantEquipList.add((ImageView) itemView.findViewById(R.id.radiant_equip1));
            radiantEquipList.add((ImageView) itemView.findViewById(R.id.radiant_equip2));
            radiantEquipList.add((ImageView) itemView.findViewById(R.id.radiant_equip3));
            radiantEquipList.add((ImageView) itemView.findViewById(R.id.radiant_equip4));
            radiantEquipList.add((ImageView) itemView.findViewById(R.id.radiant_equip5));
            radiantEquipList.add((ImageView) itemView.findViewById(R.id.radiant_equip6));
            // The layout params are overwritten before any binding, so every slot becomes a square
            // of equipImageSize whatever size the layout file gives it.
            initEquipImageSize(radiantEquipList);


            direLevel = (TextView) itemView.findViewById(R.id.dire_level);
            direMvp   = (TextView) itemView.findViewById(R.id.dire_mvp);
            direPlayerId = (TextView) itemView.findViewById(R.id.dire_player_id);
            direHeroName = (TextView) itemView.findViewById(R.id.dire_hero_name);
            direJoinRate = (TextView) itemView.findViewById(R.id.dire_join_rate);
            direKillCount = (TextView) itemView.findViewById(R.id.dire_kill_count);
            direDeathCount = (TextView) itemView.findViewById(R.id.dire_death_count);
            direAssistCount = (TextView) itemView.findViewById(R.id.dire_assist_count);
            direGpm = (TextView) itemView.findViewById(R.id.dire_gpm);
            direKillSoldier = (TextView) itemView.findViewById(R.id.dire_kill_soldier);
            direDamage = (TextView) itemView.findViewById(R.id.dire_damage);
            direHeroDamage = (TextView) itemView.findViewById(R.id.dire_hero_damage);
            direHeroHealing = (TextView) itemView.findViewById(R.id.dire_hero_healing);
            direTowerDamage = (TextView) itemView.findViewById(R.id.dire_tower_damage);
            direHeroIcon = (ImageView) itemView.findViewById(R.id.dire_hero_icon);
            direEquipList = new ArrayList<>();
            direEquipList.add((ImageView) itemView.findViewById(R.id.dire_equip1));
            direEquipList.add((ImageView) itemView.findViewById(R.id.dire_equip2));
            direEquipList.add((ImageView) itemView.findViewById(R.id.dire_equip3));
            direEquipList.add((ImageView) itemView.findViewById(R.id.dire_equip4));
            direEquipList.add((ImageView) itemView.findViewById(R.id.dire_equip5));
            direEquipList.add((ImageView) itemView.findViewById(R.id.dire_equip6));
            initEquipImageSize(direEquipList);


            expandLayout = (LinearLayout) itemView.findViewById(R.id.expand_layout);
            damagePB = (ProgressBar) itemView.findViewById(R.id.damage_progress_bar);
            heroDamagePB = (ProgressBar) itemView.findViewById(R.id.hero_damage_progress_bar);
            heroHealingPB = (ProgressBar) itemView.findViewById(R.id.hero_healing_progress_bar);
            towerDamagePB = (ProgressBar) itemView.findViewById(R.id.tower_damage_progress_bar);
            expandCB = (CheckBox) itemView.findViewById(R.id.expand_cb);
            // Checking shows this row's panel and unchecks the previously expanded row, whose own
            // listener then hides its panel and sets lastExpandViewHolder to null.
            expandCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        expandLayout.setVisibility(View.VISIBLE);
                        if (lastExpandViewHolder != null) {
                            lastExpandViewHolder.expandCB.setChecked(false);
                        }
                        // Must come after unchecking the previous holder, because that call's
                        // listener sets lastExpandViewHolder to null; assigning it earlier would
                        // be wiped out.
                        lastExpandViewHolder = RecyclerViewHolder.this;
                    } else{
                        expandLayout.setVisibility(View.GONE);
                        // Runs when the user unchecks, and also on the programmatic uncheck coming
                        // from another row or from setData.
                        lastExpandViewHolder = null;
                    }
                }
            });

            // Builds a hero model from the bound radiant player's hero id, name and icon and opens
            // the hero detail screen; the dire icon below does the same with the dire side.
            radiantHeroIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeroModel heroModel = new HeroModel();
                    heroModel.id = bean.getRadiant().getHeroId();
                    heroModel.name = bean.getRadiant().getHeroName();
                    heroModel.icon = bean.getRadiant().getIcon();
                    HeroDetailActivity.start(mContext,heroModel);
                }
            });

            direHeroIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeroModel heroModel = new HeroModel();
                    heroModel.id = bean.getDire().getHeroId();
                    heroModel.name = bean.getDire().getHeroName();
                    heroModel.icon = bean.getDire().getIcon();
                    HeroDetailActivity.start(mContext,heroModel);
                }
            });

            // Opens the player screen with this side's steam id and display name, passing an empty
            // string as the middle argument.
            radiantPlayerId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayerActivity.start(mContext, bean.getRadiant().getSteamId(), "", bean.getRadiant().getPersonname());
                }
            });

            direPlayerId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayerActivity.start(mContext, bean.getDire().getSteamId(), "", bean.getDire().getPersonname());                }
            });

        }

        /**
         * Requires each icon's parent to be a LinearLayout, because its layout params are cast to
         * LinearLayout.LayoutParams.
         */
        private void initEquipImageSize(List<ImageView> equipList) {
            for (int i=0;i<equipList.size();i++){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) equipList.get(i).getLayoutParams();
                params.width = equipImageSize;
                params.height = equipImageSize;
                equipList.get(i).setLayoutParams(params);
            }
        }

        /**
         * Rebinds every radiant and dire view, recomputes the four comparison bars and collapses
         * the panel; onBindViewHolder calls it for each position.
         */
        public void setData(GameDetailResult.GameDetailAdapterBean bean) {
            this.bean = bean;
            //天辉数据
            radiantLevel.setText("Lv."+bean.getRadiant().getLevel());
            radiantPlayerId.setText(bean.getRadiant().getPersonname());
            radiantHeroName.setText(bean.getRadiant().getHeroName());
            // Fight rate is scaled by 100 before formatting, so a rate of 0.45 is passed as 45 and
            // shown with a percent sign appended.
            radiantJoinRate.setText(PwrdUtil.decimalCommonFormat(bean.getRadiant().getFightRate()*100)+"%");
            radiantKillCount.setText(bean.getRadiant().getKillHero());
            radiantDeathCount.setText(bean.getRadiant().getDeath());
            radiantAssistCount.setText(bean.getRadiant().getAssist());
            radiantGpm.setText(bean.getRadiant().getMoneyPerMin());
            radiantKillSoldier.setText(bean.getRadiant().getKillSoldier()+"/"+bean.getRadiant().getKillUs());
            radiantDamage.setText(PwrdUtil.decimalCommonFormat(bean.getRadiant().getDamageRate() * 100) + "%");
            radiantHeroDamage.setText(String.valueOf(bean.getRadiant().getHeroDamage()));
            radiantHeroHealing.setText(String.valueOf(bean.getRadiant().getHeroHealing()));
            radiantTowerDamage.setText(String.valueOf(bean.getRadiant().getTowerDamage()));
            // The MVP label shows only when honor is exactly the string "1"; null or any other
            // value hides it. The explicit GONE also clears a label left visible by an entry
            // previously bound to this recycled holder.
            if ("1".equals(bean.getRadiant().getHonor())){
                radiantMvp.setVisibility(View.VISIBLE);
            }else {
                radiantMvp.setVisibility(View.GONE);
            }
            ImageLoader.getInstance(mContext).loadImageToViewForData(mContext,bean.getRadiant().getIcon(),radiantHeroIcon);
            setEquipImage(radiantEquipList, bean.getRadiant().getItems());

            //夜魇数据
            direLevel.setText("Lv." + bean.getDire().getLevel());
            direPlayerId.setText(bean.getDire().getPersonname());
            direHeroName.setText(bean.getDire().getHeroName());
            direJoinRate.setText(PwrdUtil.decimalCommonFormat(bean.getDire().getFightRate()*100)+"%");
            direKillCount.setText(bean.getDire().getKillHero());
            direDeathCount.setText(bean.getDire().getDeath());
            direAssistCount.setText(bean.getDire().getAssist());
            direGpm.setText(bean.getDire().getMoneyPerMin());
            direKillSoldier.setText(bean.getDire().getKillSoldier() + "/" + bean.getDire().getKillUs());
            direDamage.setText(PwrdUtil.decimalCommonFormat(bean.getDire().getDamageRate() * 100) + "%");
            direHeroDamage.setText(String.valueOf(bean.getDire().getHeroDamage()));
            direHeroHealing.setText(String.valueOf(bean.getDire().getHeroHealing()));
            direTowerDamage.setText(String.valueOf(bean.getDire().getTowerDamage()));
            if ("1".equals(bean.getDire().getHonor())){
                direMvp.setVisibility(View.VISIBLE);
            }else {
                direMvp.setVisibility(View.GONE);
            }
            ImageLoader.getInstance(mContext).loadImageToViewForData(mContext,bean.getDire().getIcon(),direHeroIcon);
            setEquipImage(direEquipList, bean.getDire().getItems());

            //更新数据
            damagePB.setProgress(0);
            heroDamagePB.setProgress(0);
            heroHealingPB.setProgress(0);
            towerDamagePB.setProgress(0);
            // Each bar was zeroed just above, so a pair whose total is zero shows an empty bar
            // instead of dividing by zero or keeping the value from the previous entry.
            if (bean.getRadiant().getDamageRate() + bean.getDire().getDamageRate() != 0) {
                // The bar shows radiant's share of the combined total, out of 100; damage rates of
                // 0.3 and 0.2 give 0.3 * 100 / 0.5 = 60, and the int cast truncates any fraction.
                damagePB.setProgress((int) (bean.getRadiant().getDamageRate() * 100 / (bean.getRadiant().getDamageRate() + bean.getDire().getDamageRate())));

            }
            if (bean.getRadiant().getHeroDamage() + bean.getDire().getHeroDamage() != 0) {
                // Integer share: hero damage of 3000 and 1000 gives 3000 * 100 / 4000 = 75; the
                // division truncates, so 1 against 2 gives 33.
                heroDamagePB.setProgress(bean.getRadiant().getHeroDamage() * 100 / (bean.getRadiant().getHeroDamage() + bean.getDire().getHeroDamage()));
            }
            if (bean.getRadiant().getHeroHealing() + bean.getDire().getHeroHealing() != 0) {
                heroHealingPB.setProgress(bean.getRadiant().getHeroHealing() * 100 / (bean.getRadiant().getHeroHealing() + bean.getDire().getHeroHealing()));
            }
            if (bean.getRadiant().getTowerDamage() + bean.getDire().getTowerDamage() != 0) {
                towerDamagePB.setProgress(bean.getRadiant().getTowerDamage() * 100 / (bean.getRadiant().getTowerDamage() + bean.getDire().getTowerDamage()));
            }

            // If this holder was the expanded one, the uncheck fires the listener, which hides the
            // panel and clears lastExpandViewHolder. If the box was already unchecked, no listener
            // runs, so the next line hides the panel directly.
            expandCB.setChecked(false);
            expandLayout.setVisibility(View.GONE);
        }

        /**
         * Puts item i into slot i for as many slots as there are items, up to the number of slots.
         * For example, 4 items fill slots 0 to 3 and leave slots 4 and 5 INVISIBLE, so the row
         * keeps its width; items past the last slot are not shown.
         */
        private void setEquipImage(List<ImageView> equipImageList,List<GameDetailResult.WeaponBean> weaponBeanList){
            // weaponBeanList must be non-null, because its size is read without a check.
            int weaponListSize = weaponBeanList.size();
            for (int i = 0; i < equipImageList.size(); i++) {
                if (i < weaponListSize){
                    equipImageList.get(i).setVisibility(View.VISIBLE);
                    final GameDetailResult.WeaponBean weaponBean = weaponBeanList.get(i);
                    ImageLoader.getInstance(mContext).loadImageToViewForData(mContext,weaponBean.getIcon(),equipImageList.get(i));
                    // The listener is replaced on every bind and captures this slot's item through
                    // the final local, so a tap opens the item detail screen for the entry
                    // currently shown.
                    equipImageList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ItemRankModel model = new ItemRankModel();
                            model.id = weaponBean.getId();
                            model.icon = weaponBean.getIcon();
                            model.name = weaponBean.getName();
                            ItemDetailHomeActivity.start(mContext,model);
                        }
                    });
                }else {
                    equipImageList.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }

    }
}
