/*
 * Lets the user pick post tags in a full-screen dialog. show receives the full tag list and copies
 * the current selection. Rows in the inner adapter toggle membership in that copy and redraw
 * selected rows in red with an icon. The confirm button dismisses the dialog and broadcasts the
 * copy on RxBus as event type 7, which PostPrePresenter turns into its selected tags. Tapping the
 * shadow view only dismisses, so any toggles are dropped.
 */
package com.tortatix.esports.ui.post;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.bean.TagListBean;
import com.tortatix.esports.ui.widget.recyclerview.NestedLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 筛选文章Tag标签
 */

public class TagDialogFragment extends DialogFragment{

    private RecyclerView mTagRecycler;
    private Button mConfirmBtn;
    private TagAdapter mAdapter;
    private List<TagListBean.TagBean> mAllTags;
    /**
     * A private copy made in show; the adapter edits this same list, and confirm sends it.
     */
    private List<TagListBean.TagBean> mSelectedTag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreated by the system, after a rotation say, the dialog has lost the lists that show()
        // handed it, so it closes instead of showing a picker with nothing to pick from.
        if (mAllTags == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_dialog_select_tag, container, false);
        mTagRecycler = (RecyclerView) view.findViewById(R.id.tagRecycler);
        mConfirmBtn = (Button) view.findViewById(R.id.confirmBtn);
        mTagRecycler.setLayoutManager(new NestedLinearLayoutManager(getActivity()));
        // The adapter shares both lists with this fragment instead of copying them, so row toggles
        // change mSelectedTag directly.
        mAdapter = new TagAdapter(mAllTags, mSelectedTag);
        ViewGroup.LayoutParams params = mTagRecycler.getLayoutParams();
        // With more than 5 tags the list is fixed at 235 dp and scrolls; with 5 or fewer it keeps
        // the height from the layout.
        if (mAdapter.getItemCount() > 5) {
            params.height = LayoutUtil.GetPixelByDIP(view.getContext(), 235.0F);
            mTagRecycler.setLayoutParams(params);
        }

        mTagRecycler.setAdapter(mAdapter);

        // throttleLast keeps only the last tap in each 500 ms window, so rapid taps send one
        // event; observeOn brings it back to the main thread.
        RxView.clicks(mConfirmBtn).throttleLast(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        dismiss();
                        // Sent after dismiss; the presenter copies the list into its own, so the
                        // dialog going away does not affect the received selection.
                        RxBus.getInstance().send(new RxEvent<>(7, mSelectedTag));
                    }
                });
        // The shadow view closes the dialog without sending an event, which discards the toggles.
        RxView.clicks(view.findViewById(R.id.shadow))
                .throttleLast(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        dismiss();
                    }
                });
        return view;
    }

    public void show(FragmentManager manager, List<TagListBean.TagBean> allTags, List<TagListBean.TagBean> selectedTags) {
       // Stored by reference; nothing in this dialog changes it.
       mAllTags = allTags;
        // Copied so toggling does not alter the presenter's list before confirm; a null selection
        // starts empty.
        mSelectedTag = new ArrayList<>();
        if (selectedTags != null) {
            mSelectedTag.addAll(selectedTags);
        }
        super.show(manager, TagDialogFragment.class.getSimpleName());
    }

    private class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

        private List<TagListBean.TagBean> mAllTags;
        private List<TagListBean.TagBean> mSelectedTags;


        public TagAdapter(List<TagListBean.TagBean> mAllTags, List<TagListBean.TagBean> mSelectedTag) {
            this.mAllTags = mAllTags;
            this.mSelectedTags = mSelectedTag;
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_dialog_select_tag_item, parent, false);
            return new TagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            TagListBean.TagBean tagBean = mAllTags.get(position);
            holder.title.setText(tagBean.getName());
            // contains relies on TagBean equality, the same check the tap handler uses to toggle.
            boolean contains = mSelectedTags.contains(tagBean);
            holder.icon.setVisibility(contains ? View.VISIBLE : View.GONE);
            // Selected tags show the icon and red text; the others hide the icon and use the
            // primary color.
            holder.title.setTextColor(contains ? getResources().getColor(R.color.red_f43954)
                    : getResources().getColor(R.color.colorPrimary));
        }

        @Override
        public int getItemCount() {
            return mAllTags.size();
        }

        public class TagViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView title;

            public TagViewHolder(View itemView) {
                super(itemView);
                icon = ((ImageView) itemView.findViewById(R.id.tagIcon));
                title = ((TextView) itemView.findViewById(R.id.tagNameTv));
                // Taps are not throttled, and each tap flips the tag's selection.
                // notifyDataSetChanged then rebinds every row; a tap that comes before that
                // rebind has no position and is dropped.
                RxView.clicks(itemView).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        TagListBean.TagBean tagBean = mAllTags.get(getAdapterPosition());
                        if (mSelectedTags.contains(tagBean)) {
                            // remove(Object) drops the first equal tag; add is reached only when
                            // contains was false, so no duplicate is added here.
                            mSelectedTags.remove(tagBean);
                        } else {
                            mSelectedTags.add(tagBean);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
