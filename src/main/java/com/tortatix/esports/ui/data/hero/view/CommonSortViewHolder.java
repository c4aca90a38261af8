/*
 * Holds the five views of one rank-list row, found by id in the inflated item view, and can
 * forward taps on the row to a listener as the row's adapter position.
 */
package com.tortatix.esports.ui.data.hero.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;
import com.tortatix.esports.ui.widget.recyclerview.OnRecyclerItemClickListenerSimple1;

public class CommonSortViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView firstTv;
    public TextView secTv;
    public TextView thirdTv;
    public ProgressBar progressBar;
    private OnRecyclerItemClickListenerSimple1 listenerSimple1;

    /**
     * A non-null listener installs a new click handler on the row; the handler reads the field
     * when clicked, so the latest listener set is the one called.
     */
    public void setListener(OnRecyclerItemClickListenerSimple1 listener) {
        listenerSimple1 = listener;

        if (listenerSimple1 != null) {
            itemView.setOnClickListener(new RxSafeOnClickListener() {
                @Override
                public void doOnClick(View view) {
                    // getAdapterPosition is read at click time, so it reflects moves since the row
                    // was bound.
                    listenerSimple1.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Builds a row with no click handling.
     */
    public CommonSortViewHolder(View itemView) {
        this(itemView, null);
    }

    public CommonSortViewHolder(View itemView, OnRecyclerItemClickListenerSimple1 listener) {
        super(itemView);

        listenerSimple1 = listener;

        icon = (ImageView) itemView.findViewById(R.id.avatarIcon);
        firstTv = (TextView) itemView.findViewById(R.id.firstTv);
        secTv = (TextView) itemView.findViewById(R.id.secondRadio);
        thirdTv = (TextView) itemView.findViewById(R.id.ThirdTv);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

        if (listenerSimple1 != null) {
            itemView.setOnClickListener(new RxSafeOnClickListener() {
                @Override
                public void doOnClick(View view) {
                    listenerSimple1.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
