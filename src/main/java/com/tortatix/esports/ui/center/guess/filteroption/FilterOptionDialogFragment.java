/*
 * Shows a full-screen, top-anchored filter panel with a row of filter types above either a
 * four-column grid of the chosen type's options or three hero grids split by category. At creation
 * it builds a working copy of the selection from the arguments, with one entry per type in the
 * same order, and every tap rewrites the entry at the type adapter's current position. Each
 * entry's selectItem holds the chosen index as text, where "-1" means none, and the "英雄" entry
 * holds three comma-separated indexes. The complete button reports the copy to the registered
 * listener, while the back key and the transparent areas only close the panel after a 300 ms fade
 * and slide.
 */
package com.tortatix.esports.ui.center.guess.filteroption;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.RecyclerItemListener;
import com.tortatix.esports.ui.base.ui.BaseDialogFragment;
import com.tortatix.esports.ui.center.guess.bean.FilterOptionTypeBean;
import com.tortatix.esports.ui.center.guess.bean.FilterOptions;
import com.tortatix.esports.ui.center.guess.bean.FilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click and key listeners itself, so the complete button, both transparent areas
 * and the back key all lead into dismissDialog.
 */
public class FilterOptionDialogFragment extends BaseDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Argument keys; both beans travel as Serializable values in the fragment arguments.
     */
    private static final String FILTER_OPTION_TYPE_BEAN = "FilterOptionTypeBean";
    private static final String SELECTED_FILTER_OPTION_TYPE_BEAN = "SelectedFilterOptionTypeBean";

    private RecyclerView typeRecyclerView;
    private RecyclerView optionsRecyclerView;

    private GridView strengthHeroGridView;
    private GridView agilityHeroGridView;
    private GridView intelligenceHeroGridView;

    private ScrollView optionsHeroLayout;

    private TextView completeBtn;
    private View mFilterTransparentLayout, mFilterTransparentTopLayout;
    private LinearLayout mContentLayout;
    /**
     * Full set of types and options, only read here; it must hold at least one type, since the
     * type at index 0 decides which panel shows first.
     */
    private FilterOptionTypeBean mFilterOptionTypeBean;
    /**
     * Working selection rebuilt in onCreate; entry i describes type i of mFilterOptionTypeBean, so
     * both lists must keep the same order and length.
     */
    private FilterOptionTypeBean mSelectedFilterOptionTypeBean;

    /**
     * Backing list of mFilterOptionsAdapter; it is cleared and refilled in place when a non-hero
     * type is tapped, so the adapter keeps the same reference.
     */
    private List<FilterOptions> mFilterOptionsList;
    private FilterOptionsAdapter mFilterOptionsAdapter;
    private FilterTypeAdapter mFilterTypeAdapter;

    /**
     * Hero options split by category; the hero adapters' selected indexes are positions in these
     * sublists, not in the full hero option list.
     */
    private List<FilterOptions> strengthOptionsList;
    private List<FilterOptions> agilityOptionsList;
    private List<FilterOptions> intelligenceOptionsList;
    private FilterOptionsHeroAdapter strengthHeroAdapter;
    private FilterOptionsHeroAdapter agilityHeroAdapter;
    private FilterOptionsHeroAdapter intelligenceHeroAdapter;

    private OnFilterSelectedFinishListener mOnFilterSelectedFinishListener;
    /**
     * Set once the out animations start, so repeated back presses or taps do not start them again.
     */
    private boolean isDismiss;

    public interface OnFilterSelectedFinishListener {
        void onSelectedFinish(FilterOptionTypeBean selectedFilterOptionTypeBean);
    }

    /**
     * The selected bean may be null or have an empty list, and the dialog then starts with nothing
     * chosen.
     */
    public static FilterOptionDialogFragment newInstance(FilterOptionTypeBean filterOptionTypeBean,
                                                         FilterOptionTypeBean selectedFilterOptionTypeBean) {
        FilterOptionDialogFragment f = new FilterOptionDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(FILTER_OPTION_TYPE_BEAN, filterOptionTypeBean);
        args.putSerializable(SELECTED_FILTER_OPTION_TYPE_BEAN, selectedFilterOptionTypeBean);
        f.setArguments(args);
        return f;
    }

    public void setOnFilterSelectedFinishListener(OnFilterSelectedFinishListener onFilterSelectedFinishListener) {
        mOnFilterSelectedFinishListener = onFilterSelectedFinishListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.filter_dialog);

        // Arguments are read here, before onCreateView, because every view setup step reads both
        // beans.
        initArgs();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sizes the dialog window to the full screen width and height and pins it to the top edge,
        // where the content slides in from.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = LayoutUtil.getScreenWidth(getActivity());
        p.height = LayoutUtil.getScreenHeight(getActivity());
        window.setAttributes(p);

        window.setGravity(Gravity.TOP);

        // Routes the back key through onKey, so it plays the out animation instead of closing the
        // dialog at once.
        getDialog().setOnKeyListener(this);
    }

    private void initArgs() {
        mFilterOptionTypeBean = (FilterOptionTypeBean) getArguments().getSerializable(FILTER_OPTION_TYPE_BEAN);
        initSelectFilterOptionTypeBean();
    }

    private void initSelectFilterOptionTypeBean() {
        // Copies the incoming selection instead of keeping it: each FilterType and its options
        // list are new, though the FilterOptions inside are the same objects, so taps change only
        // the copy.
        FilterOptionTypeBean filterOptionTypeBean = (FilterOptionTypeBean) getArguments().getSerializable(SELECTED_FILTER_OPTION_TYPE_BEAN);
        mSelectedFilterOptionTypeBean = new FilterOptionTypeBean();
        mSelectedFilterOptionTypeBean.list = new ArrayList<>();
        // 如果已选项为null或者为空，就默认每一项都不选中
        if(filterOptionTypeBean == null || filterOptionTypeBean.list == null || filterOptionTypeBean.list.size() == 0) {
            // Default path with one entry per type in type order; for example, types [英雄, another]
            // give selectItem "-1,-1,-1" and "-1".
            for(FilterType filterType : mFilterOptionTypeBean.list) {
                FilterType selectedFilterType = new FilterType();
                selectedFilterType.type_id = filterType.type_id;
                selectedFilterType.type_name = filterType.type_name;
                if(filterType.type_name.equals("英雄")) {
                    selectedFilterType.selectItem = "-1,-1,-1";
                } else {
                    selectedFilterType.selectItem = "-1";
                }
                selectedFilterType.options = new ArrayList<>();
                mSelectedFilterOptionTypeBean.list.add(selectedFilterType);
            }
        } else {
            // Entries follow the order of the passed selection, which has to match the type list,
            // because later lookups use the same index in both lists.
            for(FilterType filterType : filterOptionTypeBean.list) {
                FilterType selectedFilterType = new FilterType();
                selectedFilterType.type_id = filterType.type_id;
                selectedFilterType.type_name = filterType.type_name;
                selectedFilterType.selectItem = filterType.selectItem;
                selectedFilterType.options = new ArrayList<>();
                // A null options list becomes an empty one, so later clear and add calls always
                // have a list to work on.
                if(filterType.options != null) {
                    selectedFilterType.options.addAll(filterType.options);
                }
                mSelectedFilterOptionTypeBean.list.add(selectedFilterType);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: initTypeRecyclerView creates mFilterTypeAdapter, which both option
        // click handlers read, and initOptionRecyclerView creates mFilterOptionsList, which the
        // type click handler refills.
        View view = inflater.inflate(R.layout.guess_filter_dialog, container, false);
        initView(view);
        initTypeRecyclerView();
        initOptionRecyclerView();   // 特殊处理英雄一项
        initOptionHeroLayout(); // 处理英雄那一项的显示数据
        // Completion and both transparent areas share onClick, which tells them apart by view id.
        completeBtn.setOnClickListener(this);
        mFilterTransparentLayout.setOnClickListener(this);
        mFilterTransparentTopLayout.setOnClickListener(this);
        startInAnimation();

        return view;
    }

    private void initView(View view) {
        typeRecyclerView = (RecyclerView)view.findViewById(R.id.type_recycler_view);
        optionsRecyclerView = (RecyclerView)view.findViewById(R.id.options_recycler_view);
        strengthHeroGridView = (GridView)view.findViewById(R.id.strength_hero_grid_view);
        agilityHeroGridView = (GridView)view.findViewById(R.id.agility_hero_grid_view);
        intelligenceHeroGridView = (GridView)view.findViewById(R.id.intelligence_hero_grid_view);
        completeBtn = (TextView)view.findViewById(R.id.complete);
        optionsHeroLayout = (ScrollView)view.findViewById(R.id.options_hero_layout);
        mFilterTransparentLayout = view.findViewById(R.id.filter_transparent_layout);
        mContentLayout = (LinearLayout)view.findViewById(R.id.content_layout);
        mFilterTransparentTopLayout = view.findViewById(R.id.filter_transparent_top_layout);
    }

    private void initTypeRecyclerView() {
        // The span count equals the number of types, so all types sit in one row.
        typeRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), mFilterOptionTypeBean.list.size()));
        mFilterTypeAdapter = new FilterTypeAdapter(
                getActivity(),
                mFilterOptionTypeBean.list,
                mSelectedFilterOptionTypeBean.list
        );
        mFilterTypeAdapter.setOnItemClickListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A "英雄" tap only swaps panels; the three hero grids keep their own selection, so
                // nothing is reloaded.
                if(mFilterOptionTypeBean.list.get(position).type_name.equals("英雄")) {
                    optionsHeroLayout.setVisibility(View.VISIBLE);
                    optionsRecyclerView.setVisibility(View.GONE);

                } else {
                    optionsHeroLayout.setVisibility(View.GONE);
                    optionsRecyclerView.setVisibility(View.VISIBLE);

                    // Refills the shared list with this type's options and restores its stored
                    // index; for example, selectItem "2" highlights the third option, while "-1"
                    // or an empty value highlights none.
                    mFilterOptionsList.clear();
                    mFilterOptionsList.addAll(mFilterOptionTypeBean.list.get(position).options);
                    if(!TextUtils.isEmpty(mSelectedFilterOptionTypeBean.list.get(position).selectItem)) {
                        mFilterOptionsAdapter.setSelectedItem(Integer.parseInt(mSelectedFilterOptionTypeBean.list.get(position).selectItem));
                    } else {
                        mFilterOptionsAdapter.setSelectedItem(-1);
                    }
                    mFilterOptionsAdapter.notifyDataSetChanged();
                }
                // 设置已选项的样式
                mFilterTypeAdapter.setSelectedItem(position);
                mFilterTypeAdapter.notifyDataSetChanged();
            }
        });
        typeRecyclerView.setAdapter(mFilterTypeAdapter);
    }

    // 初始化英雄项
    private void initOptionHeroLayout() {

        // The hero panel starts visible only when the first type is "英雄".
        if(mFilterOptionTypeBean.list.get(0).type_name.equals("英雄")) {
            optionsHeroLayout.setVisibility(View.VISIBLE);
        } else {
            optionsHeroLayout.setVisibility(View.GONE);
        }

        // The three category lists must be filled before the adapters are built on them.
        initHeroData();

        strengthHeroAdapter = new FilterOptionsHeroAdapter(getActivity(), strengthOptionsList);
        agilityHeroAdapter = new FilterOptionsHeroAdapter(getActivity(), agilityOptionsList);
        intelligenceHeroAdapter = new FilterOptionsHeroAdapter(getActivity(), intelligenceOptionsList);

        strengthHeroGridView.setAdapter(strengthHeroAdapter);
        agilityHeroGridView.setAdapter(agilityHeroAdapter);
        intelligenceHeroGridView.setAdapter(intelligenceHeroAdapter);

        // 设置已选择的项
        for(FilterType filterType : mSelectedFilterOptionTypeBean.list) {
            if(!filterType.type_name.equals("英雄")) {
                continue;
            }
            // Expects three comma-separated indexes in strength, agility, intelligence order; for
            // example, "-1,4,-1" restores the fifth agility hero.
            if(!TextUtils.isEmpty(filterType.selectItem)) {
                String[] selectItems = filterType.selectItem.split(",");
                strengthHeroAdapter.setSelectedItem(Integer.parseInt(selectItems[0]));
                agilityHeroAdapter.setSelectedItem(Integer.parseInt(selectItems[1]));
                intelligenceHeroAdapter.setSelectedItem(Integer.parseInt(selectItems[2]));
            }
            // Only the first "英雄" entry is read.
            break;
        }
        // Each grid gets a listener tagged with its category string, which onItemClick compares to
        // pick the branch.
        strengthHeroGridView.setOnItemClickListener(new OptionHeroOnItemClickListener(getActivity(), getString(R.string.strength)));
        agilityHeroGridView.setOnItemClickListener(new OptionHeroOnItemClickListener(getActivity(), getString(R.string.agility)));
        intelligenceHeroGridView.setOnItemClickListener(new OptionHeroOnItemClickListener(getActivity(), getString(R.string.intelligence)));
    }

    private void initHeroData() {
        strengthOptionsList = new ArrayList<>();
        agilityOptionsList = new ArrayList<>();
        intelligenceOptionsList = new ArrayList<>();

        // Only the first "英雄" type is split, and an option whose category matches none of the
        // three strings is left out of every grid.
        for(FilterType filterType : mFilterOptionTypeBean.list) {
            if(!filterType.type_name.equals("英雄")) {
                continue;
            }
            for(FilterOptions filterOptions : filterType.options) {
                if(filterOptions.category.equals(getString(R.string.strength))) {
                    strengthOptionsList.add(filterOptions);
                } else if(filterOptions.category.equals(getString(R.string.agility))) {
                    agilityOptionsList.add(filterOptions);
                } else if(filterOptions.category.equals(getString(R.string.intelligence))) {
                    intelligenceOptionsList.add(filterOptions);
                }
            }
            break;
        }
    }

    private void initOptionRecyclerView() {
        // Non-hero options show four per row.
        optionsRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mFilterOptionsList = new ArrayList<>();
        mFilterOptionsAdapter = new FilterOptionsAdapter(getActivity(), mFilterOptionsList);
        mFilterOptionsAdapter.setOnItemClickListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(View v, int position) {

                // 清空其他的选择项，只保留当前选择的类型中的选择项
                mSelectedFilterOptionTypeBean.list.get(mFilterTypeAdapter.getSelectedItem()).options.clear();

                // Tapping the highlighted option clears it to "-1", and any other tap selects it.
                // For example, with option 0 highlighted, tapping 2 stores "2" and options [option
                // 2]; tapping 2 again stores "-1" and leaves options empty.
                if(mFilterOptionsAdapter.getSelectedItem() == position) {
                    mFilterOptionsAdapter.setSelectedItem(-1);
                    mSelectedFilterOptionTypeBean.list.get(mFilterTypeAdapter.getSelectedItem()).selectItem = "-1";
                } else {
                    mFilterOptionsAdapter.setSelectedItem(position);
                    mSelectedFilterOptionTypeBean.list.get(mFilterTypeAdapter.getSelectedItem()).selectItem = position + "";
                    // The stored option is taken from the type list at the type adapter's selected
                    // position, so this relies on that position naming the type whose options are
                    // on screen.
                    mSelectedFilterOptionTypeBean.list.get(mFilterTypeAdapter.getSelectedItem()).options.add(mFilterOptionTypeBean.list.get(mFilterTypeAdapter.getSelectedItem()).options.get(position));

                }
                mFilterOptionsAdapter.notifyDataSetChanged();
                // 更新类型项
                mFilterTypeAdapter.notifyDataSetChanged();
            }
        });
        // Sets a fixed size on the options list so its adapter updates do not change the list's
        // own size.
        optionsRecyclerView.setHasFixedSize(true);
        optionsRecyclerView.setAdapter(mFilterOptionsAdapter);
        // When the first type is not "英雄", its options are listed and its stored index is
        // preselected; the same index is reloaded when that type is tapped.
        if(mFilterOptionTypeBean.list.get(0).type_name.equals("英雄")) {
            optionsRecyclerView.setVisibility(View.GONE);
        } else {
            // The English comment above covers this branch; parsing the stored index relies on
            // selectItem being a plain integer for non-hero types.
            optionsRecyclerView.setVisibility(View.VISIBLE);
            mFilterOptionsList.addAll(mFilterOptionTypeBean.list.get(0).options);
            if(!TextUtils.isEmpty(mSelectedFilterOptionTypeBean.list.get(0).selectItem)) {
                mFilterOptionsAdapter.setSelectedItem(Integer.parseInt(mSelectedFilterOptionTypeBean.list.get(0).selectItem));
            } else {
                mFilterOptionsAdapter.setSelectedItem(-1);
            }

        }
    }

    /**
     * Handles taps in one hero grid; the three grids together act as one single-choice list. A new
     * pick clears the other two grids, and tapping the current pick clears all three. For example,
     * tapping intelligence 1 stores "-1,-1,1" with that hero as the only option, and tapping it
     * again stores "-1,-1,-1".
     */
    private class OptionHeroOnItemClickListener implements AdapterView.OnItemClickListener {

        Context mContext;
        String mCategory;

        public OptionHeroOnItemClickListener(Context context, String category) {
            mContext = context;
            mCategory = category;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 标志一个item，选择新的item后，其他item被取消
            mSelectedFilterOptionTypeBean.list.get(mFilterTypeAdapter.getSelectedItem()).options.clear();
            // Writes the entry at the type adapter's selected position, so this relies on that
            // position being the "英雄" type while this panel is shown.
            if(mCategory.equals(mContext.getString(R.string.strength))) {
                if(strengthHeroAdapter.getSelectedItem() == position) {
                    strengthHeroAdapter.setSelectedItem(-1);
                    mSelectedFilterOptionTypeBean.list.get(mFilterTypeAdapter.getSelectedItem()).selectItem = "-1,-1,-1";
                } else {
                    strengthHeroAdapter.setSelectedItem(position);
                    agilityHeroAdapter.setSelectedItem(-1);
                    intelligenceHeroAdapter.setSelectedItem(-1);
                    mSelectedFilterOptionTypeBean.list.get(mFilterTypeAdapter.getSelectedItem()).selectItem = position + ",-1,-1";
                    // The hero is taken from the strength sublist, matching the position the
                    // strength grid reported.
                    mSelectedFilterOptionTypeBean.list.get(mFilterTypeAdapter.getSelectedItem()).options.add(strengthOptionsList.get(position));
                }
            } else if(mCategory.equals(mContext.getString(R.string.agility))) {
                if(agilityHeroAdapter.getSelectedItem() == position) {
                    agilityHeroAdapter.setSelectedItem(-1);
                    mSelectedFilterOptionTypeBean.list.get(mFilterTypeAdapter.getSelectedItem()).selectItem = "-1,-1,-1";
                } else {
                    strengthHeroAdapter.setSelectedItem(-1);
                    agilityHeroAdapter.setSelectedItem(position);
                    intelligenceHeroAdapter.setSelectedItem(-1);
                    mSelectedFilterOptionTypeBean.list.get(mFilterTypeAdapter.getSelectedItem()).selectItem = "-1," + position + ",-1";
                    mSelectedFilterOptionTypeBean.list.get(mFilterTypeAdapter.getSelectedItem()).options.add(agilityOptionsList.get(position));
                }
            } else {
                if(intelligenceHeroAdapter.getSelectedItem() == position) {
                    intelligenceHeroAdapter.setSelectedItem(-1);
                    mSelectedFilterOptionTypeBean.list.get(mFilterTypeAdapter.getSelectedItem()).selectItem = "-1,-1,-1";
                } else {
                    strengthHeroAdapter.setSelectedItem(-1);
                    agilityHeroAdapter.setSelectedItem(-1);
                    intelligenceHeroAdapter.setSelectedItem(position);
                    mSelectedFilterOptionTypeBean.list.get(mFilterTypeAdapter.getSelectedItem()).selectItem = "-1,-1," + position;
                    mSelectedFilterOptionTypeBean.list.get(mFilterTypeAdapter.getSelectedItem()).options.add(intelligenceOptionsList.get(position));
                }
            }
            // All three grids and the type row are refreshed, because one tap can change any of
            // them.
            strengthHeroAdapter.notifyDataSetChanged();
            agilityHeroAdapter.notifyDataSetChanged();
            intelligenceHeroAdapter.notifyDataSetChanged();
            mFilterTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_transparent_layout:
            case R.id.filter_transparent_top_layout:
                // The isDetached check stops a detached fragment from starting animations on its
                // views.
                if(!isDetached()) {
                    dismissDialog();
                }
                break;

            case R.id.complete:
                if(!isDetached()) {
                    dismissDialog();
                    // Without a registered listener, complete only closes the panel and the
                    // selection is dropped.
                    if(mOnFilterSelectedFinishListener != null) {
                        mOnFilterSelectedFinishListener.onSelectedFinish(mSelectedFilterOptionTypeBean);
                    }
                }
                break;

            default:break;
        }
    }

    /**
     * Fades the transparent area from 0 to 1 and slides the content down from one own height above
     * its place, both over 300 ms.
     */
    private void startInAnimation() {
        // 动画
        AlphaAnimation inAlphaAnimation = new AlphaAnimation(0, 1);
        inAlphaAnimation.setDuration(300);
        mFilterTransparentLayout.startAnimation(inAlphaAnimation);
        TranslateAnimation inTranslateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);

        inTranslateAnimation.setDuration(300);
        mContentLayout.startAnimation(inTranslateAnimation);
    }

    /**
     * Reverses startInAnimation with a fade out and a slide up by one own height; each animation
     * carries a MyAnimationListener whose end calls dismiss(), so the dialog stays open until they
     * finish.
     */
    private void dismissDialog() {
        if(!isDismiss) {
            AlphaAnimation outAlphaAnimation = new AlphaAnimation(1, 0);
            outAlphaAnimation.setDuration(300);
            outAlphaAnimation.setAnimationListener(new MyAnimationListener());
            mFilterTransparentLayout.startAnimation(outAlphaAnimation);
            TranslateAnimation outTranslateAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1f);
            outTranslateAnimation.setDuration(300);
            outTranslateAnimation.setAnimationListener(new MyAnimationListener());
            mContentLayout.startAnimation(outTranslateAnimation);
            // The flag is set after both animations start, and it is never cleared, so this method
            // runs its body at most once per instance.
            isDismiss = true;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed for every event with that key code, down and up alike, and the
        // isDismiss guard turns the later call into a no-op; other keys return false and get the
        // default handling.
        boolean flag = false;
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialog();
            flag = true;
        }
        return flag;
    }

    /**
     * Closes the dialog when an out animation finishes; start and repeat need no action.
     */
    private class MyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The check skips dismiss() for a fragment that is no longer attached when the
            // animation ends.
            if(!isDetached()) {
                dismiss();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
