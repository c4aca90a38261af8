/*
 * Binds a list of comments to a RecyclerView using three row layouts: a plain row, a row closing
 * the hot-comment block, and an empty placeholder, chosen per position from the item's isEmpty
 * flag and hotCommentCount. Each comment row shows avatar, nickname, time, emoticon-rendered
 * content with the reply nickname colored, a Steam status icon and a like button. Liked state
 * comes from local InfoLikeDao records under type "1". Tapping like raises the count, saves a
 * local record and sends a like request. getItemCount drops a leading placeholder whenever the
 * RecyclerView asks for the count, so the shared list can shrink during layout.
 */
package com.tortatix.esports.ui.comment;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.db.realm.dao.InfoLikeDao;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.manager.EmoticonManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.bean.CommentListBean;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.ui.base.IView;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.center.PersonalHomepageActivity;
import com.tortatix.esports.ui.home.detail.ShortInfoDetailFragment;
import com.tortatix.esports.ui.widget.LikeView;

import java.util.List;

public class CommentAdapter extends BaseRecyclerViewAdapter<CommentListBean> {
    private IView mView;
    private ShortInfoDetailFragment.ItemClickListener itemClickListener;
    /**
     * These view-type codes are returned by getItemViewType and matched again in
     * onCreateViewHolder to pick the layout.
     */
    private final int DEFAULT_TYPE=0;
    private final int HOT_LAST_ITEM_TYPE=1;
    private final int EMPTY_DATA_TYPE = 2;
    /**
     * When true, the last row of the list shows its extra divider.
     */
    private boolean lastPage = false;

    /**
     * Comments at the head of the list that are hot; the row at index hotCommentCount - 1 uses the
     * hot-last layout, so a count of 3 marks position 2.
     */
    private int hotCommentCount = 0;

    public CommentAdapter(IView view, List<CommentListBean> listData , int hotCommentCount) {
        super(view.getContext(), listData);
        mView = view;
        this.hotCommentCount = hotCommentCount;
    }

    @Override
    public int getItemCount() {
        // Mutates listData before counting: a list of [empty, a, b] loses its first element and
        // reports 2.
        clearEmptyData();
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View convertView;
        // Both comment layouts use CommentViewHolder; any other code, in practice EMPTY_DATA_TYPE,
        // inflates the placeholder layout.
        if(viewType==DEFAULT_TYPE) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_divider_item, parent, false);
            viewHolder=new CommentViewHolder(convertView);
        }else if(viewType==HOT_LAST_ITEM_TYPE){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_text_divider_item, parent, false);
            viewHolder=new CommentViewHolder(convertView);
        }else{
            convertView = LayoutInflater.from(mContext).inflate(R.layout.empty_comment_layout, parent, false);
            viewHolder = new EmptyViewHolder(convertView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((CommentViewHolder) holder).setData(listData.get(position));
        // The divider appears only on the final row, and only after setLastPage(true) has been
        // called.
        if(lastPage &&position==listData.size()-1){
            ((CommentViewHolder) holder).showLastItemDivider();
        }
        if(itemClickListener!=null)
        {
            ((CommentViewHolder)holder).getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        itemClickListener.itemClickListener(v,listData.get(position));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check wins over the hot check, and a hotCommentCount of 0 or less never yields
        // HOT_LAST_ITEM_TYPE.
        return listData.get(position).isEmpty() ? EMPTY_DATA_TYPE : (hotCommentCount > 0 && hotCommentCount - 1 == position) ? HOT_LAST_ITEM_TYPE : DEFAULT_TYPE;
    }

    public void setLastPage (boolean lastPage) {
        this.lastPage = lastPage;
    }

    class CommentViewHolder extends RecyclerView.ViewHolder{
        private ImageView avatar;
        private TextView nickName;// 昵称
        private TextView time;// 时间
        private TextView content;// 内容
        private LikeView likeBtn;
        private CommentListBean commentListBean;
        private View lastItemDivider;
        private View itemView;
        private ImageView steamAuthView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            init();
            setListener();
        }
        private void init(){
            avatar=(ImageView)itemView.findViewById(R.id.avatar_image);
            nickName=(TextView)itemView.findViewById(R.id.nick_name);
            time=(TextView)itemView.findViewById(R.id.comment_time);
            content=(TextView)itemView.findViewById(R.id.comment_content_tv);
            likeBtn = (LikeView)itemView.findViewById(R.id.like_btn);
            steamAuthView = (ImageView)itemView.findViewById(R.id.steam_auth_icon);
            lastItemDivider = itemView.findViewById(R.id.last_item_divider);
        }

        public void setData(final CommentListBean commentListBean) {
            // Holders are recycled, so the divider is hidden first and showLastItemDivider turns
            // it on again only for the last row; the null check covers layouts without that view.
            if(lastItemDivider!=null)
            {
                lastItemDivider.setVisibility(View.GONE);
            }
            this.commentListBean=commentListBean;
            ImageLoader.getInstance(mContext).loadAvatar(mContext, commentListBean.getAvatarUrl(), avatar);
            nickName.setText(commentListBean.getNickName());
            // The time string is parsed as a long before formatting; when it is empty the TextView
            // keeps the text from its previous binding.
            if (!TextUtils.isEmpty(commentListBean.getTime())) {
                time.setText(TimeUtil.getPartDataFormat(Long.valueOf(commentListBean.getTime())));
            }
            likeBtn.setText(PwrdUtil.getCount(commentListBean.getLikeCount()));
            // A local like record marks the comment as liked and lifts a zero count to 1 on the
            // bean, so the count is not below the user's own like.
            if(InfoLikeDao.isSaved("1", this.commentListBean.getCommentId())){
                this.commentListBean.setLiked(true);
                if (this.commentListBean.getLikeCount() == 0) {
                    this.commentListBean.setLikeCount(1);
                }
                likeBtn.setLiked(true);
            }else{
                this.commentListBean.setLiked(false);
                likeBtn.setLiked(false);
                // Only rows that are not already liked get the like callback registered again
                // here.
                setListener();
            }

            SpannableString contentSS = EmoticonManager.getInstance(mContext).replaceByEmoticon(commentListBean.getContent());
            if(!TextUtils.isEmpty(commentListBean.getReplyUserNick())){
                // The span starts one character before the nickname's position, so the preceding
                // character is colored too; a nickname at index 5 with length 3 colors [4, 8).
                int index = commentListBean.getContent().indexOf(commentListBean.getReplyUserNick());
                contentSS.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_f43954)),
                        index-1, index + commentListBean.getReplyUserNick().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            content.setText(contentSS);
            // Only status "2" shows the authenticated icon; any other value, including null, shows
            // the unauthenticated one.
            if("2".equals(commentListBean.getSteamStatus())){
                steamAuthView.setImageResource(R.drawable.steam_auth_icon);
            }else{
                steamAuthView.setImageResource(R.drawable.steam_no_auth_icon);
            }
            // Avatar, nickname and time all open the same user's homepage.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalHomepageActivity.start(mContext, commentListBean.getUserId());
                }
            });

            nickName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    PersonalHomepageActivity.start(mContext, commentListBean.getUserId());
                }
            });

            time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    PersonalHomepageActivity.start(mContext, commentListBean.getUserId());
                }
            });
        }

        public void showLastItemDivider() {
            if(lastItemDivider!=null)
            {
                lastItemDivider.setVisibility(View.VISIBLE);
            }
        }

        public View getItemView(){
            return itemView;
        }

        private void setListener(){
            likeBtn.setLikeCallback(new LikeView.LikeCallback() {

                @Override
                public void likeCallback() {
                    like();
                }
            });
        }

        /**
         * The count and local record are updated before the request is sent, so the UI shows the
         * like immediately; a failed request is ignored and the local record stays.
         */
        private void like(){

            commentListBean.setLikeCount(commentListBean.getLikeCount() + 1);
            likeBtn.setText(PwrdUtil.getCount(commentListBean.getLikeCount()));
            InfoLikeDao.save("1", commentListBean.getCommentId());
                // "comment/list" is passed both to DataProvider and to the subscriber as the
                // request tag.
                DataProvider.getNormalNetObservable(
                        RetrofitManager.getInstance(mContext).getCommonAPIService().requestLike("1", commentListBean.getCommentId()),
                        "comment/list", false)
                        .subscribe(new SimpleNetSubscriber<EmptyBean>(mView, "comment/list") {
                            @Override
                            protected void success(EmptyBean emptyBean, String msg) {
                                super.success(emptyBean, msg);
                            }

                            @Override
                            protected void fail(int code, String msg) {

                            }
                        });
        }
    }

    public void setItemClickListener(ShortInfoDetailFragment.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    /**
     * Only affects rows typed after this call, so a notify call is needed before visible rows pick
     * up the new hot boundary.
     */
    public void setHotCommentCount(int count){
        this.hotCommentCount = count;
    }


    class EmptyViewHolder extends RecyclerView.ViewHolder{
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Removes at most one element and only at index 0; placeholders elsewhere in the list stay.
     */
    public void clearEmptyData() {
        if (listData != null && listData.size() >= 1 && listData.get(0).isEmpty()) {
            listData.remove(0);
        }
    }

}
