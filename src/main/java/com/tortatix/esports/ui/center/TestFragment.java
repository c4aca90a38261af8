/*
 * Fills a RecyclerView with 23 generated comment entries through CommentAdapter, with no network
 * request.
 */
package com.tortatix.esports.ui.center;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortatix.esports.R;
import com.tortatix.esports.bean.CommentListBean;
import com.tortatix.esports.ui.base.ui.BaseFragment;
import com.tortatix.esports.ui.comment.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends BaseFragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with an inflater from the activity rather than the one passed in; attachToRoot
        // is false, so the framework attaches the returned view.
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.fragment_test,container,false);
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.listview);
        List<CommentListBean> commentListBeans = new  ArrayList<>();
        // Builds entries with ids "0" to "22" and content "this is0" to "this is22". Each entry
        // has 22 likes, the same nickname and is marked non-empty.
        for(int i = 0; i<23;i++){
            CommentListBean commentListBean = new CommentListBean();
            commentListBean.setCommentId(i+"");
            commentListBean.setContent("this is"+i);
            commentListBean.setEmpty(false);
            commentListBean.setLikeCount(22);
            commentListBean.setNickName("haha");
            commentListBeans.add(commentListBean);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CommentAdapter commentAdapter = new CommentAdapter(this,commentListBeans,0);
        recyclerView.setAdapter(commentAdapter);

        return view;
    }

    /**
     * Only defers to the superclass; no setup happens here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
