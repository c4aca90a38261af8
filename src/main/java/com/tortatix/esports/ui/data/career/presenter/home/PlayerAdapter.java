/*
 * Binds a list of player career models into rows showing avatar, name, online status, score and
 * team logo, and routes taps on those rows. onBindViewHolder fills each row from the list passed
 * to the constructor. The view holder wires two click targets once, when it is created: the player
 * area hands the model to the OnPlayerClickListener, and the team area opens the team home screen.
 * Both handlers read that same list at the holder's current adapter position, so the list must
 * stay in step with the adapter's notify calls.
 */
package com.tortatix.esports.ui.data.career.presenter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.data.career.model.PlayerCareerModel;
import com.tortatix.esports.ui.data.career.view.team.TeamHomeActivity;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;

import java.util.List;

public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.CareerPlayerViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and both click handlers read it, so changes the
     * caller makes show up after a notify call.
     */
    private List<PlayerCareerModel> models;
    private OnPlayerClickListener playerClickListener;

    public PlayerAdapter(List<PlayerCareerModel> models, OnPlayerClickListener playerClickListener) {
        this.models = models;
        this.playerClickListener = playerClickListener;
    }

    @Override
    public CareerPlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CareerPlayerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_career_player_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(CareerPlayerViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        PlayerCareerModel player = models.get(position);
        holder.nameTv.setText(player.getName());
        // An empty or null team icon URL shows the local no-team drawable instead of loading from
        // the network; the same emptiness test later decides whether tapping the team area does
        // anything.
        if (TextUtils.isEmpty(player.teamIcon)){
            holder.teamIcon.setVisibility(View.VISIBLE);
            holder.teamIcon.setImageResource(R.drawable.icon_no_team);
        }else{
            holder.teamIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).loadCenterCropImage(context,player.teamIcon,holder.teamIcon,R.drawable.icon_data_placeholder);
        }
        ImageLoader.getInstance(context).loadCenterCropImageCircle(context,player.getAvatar(),holder.avatar,R.drawable.data_default_img);
        // Online players get the gaming status text in green_00ff02; everyone else gets the
        // offline text in white_30.
        holder.statusTv.setText(player.isOnline()? R.string.gaming_status : R.string.offline_status);
        holder.statusTv.setTextColor(player.isOnline()? context.getResources().getColor(R.color.green_00ff02) : context.getResources().getColor(R.color.white_30));
        holder.scoreTv.setText(PwrdUtil.int2Str(player.getScore()));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class CareerPlayerViewHolder extends RecyclerView.ViewHolder{
        public ImageView avatar;
        public TextView nameTv;
        public TextView statusTv;
        public TextView scoreTv;
        public ImageView teamIcon;
        public View teamLayout;
        public CareerPlayerViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            statusTv = (TextView) itemView.findViewById(R.id.statusTv);
            scoreTv = (TextView) itemView.findViewById(R.id.scoreTv);
            teamIcon = (ImageView) itemView.findViewById(R.id.teamIcon);
            teamLayout = itemView.findViewById(R.id.teamLayout);
            // The position is looked up at tap time rather than captured at bind time, because a
            // recycled holder shows different items; NO_POSITION means the item was removed or is
            // not laid out yet, so the tap is dropped.
            itemView.findViewById(R.id.playerLayout).setOnClickListener(new RxSafeOnClickListener() {
                @Override
                public void doOnClick(View v) {
                    if (null != playerClickListener && getAdapterPosition() != RecyclerView.NO_POSITION){
                        playerClickListener.onClick(models.get(getAdapterPosition()));
                    }
                }
            });
            teamLayout.setOnClickListener(new RxSafeOnClickListener() {
                @Override
                public void doOnClick(View v) {
                    // Only rows with a team icon URL open the team screen, which are the same rows
                    // that load a logo in onBindViewHolder.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    PlayerCareerModel bean = models.get(getAdapterPosition());
                    if (!TextUtils.isEmpty(bean.teamIcon)){
                        gotoMatchHome(itemView.getContext(), bean.teamId,bean.teamName,bean.teamIcon,bean.teamIcon);
                    }
                }
            });
        }
    }

    /**
     * Receives the team icon URL as both the logo and the icon argument from the team click
     * handler and forwards all four values unchanged.
     */
    private void gotoMatchHome(Context context,String id,String name,String logo,String iconUrl) {
        TeamHomeActivity.start(context,id,name,logo,iconUrl);
    }

    public interface OnPlayerClickListener{
        void onClick(PlayerCareerModel model);
    }
}
