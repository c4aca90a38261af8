/*
 * start puts the comment target's type and id into the intent extras. onCreate copies them into a
 * new bundle for the CommentListFragment it places in the container. The fragment is created only
 * on a fresh start; after recreation the fragment manager restores the existing one with its
 * arguments, so no second copy is added.
 */
package com.tortatix.esports.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseActivity;

/**
 * 评论列表界面，承载 CommentListFragment。type 为评论对象类型（资讯、比赛、英雄等），id 为对象 id。
 */
public class CommentListAct extends BaseActivity {

    public static void start(Context context, String type, String id) {
        Intent intent = new Intent(context, CommentListAct.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout);
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            // Only these two extras are passed on, and a missing one arrives as null.
            bundle.putString("type", getIntent().getStringExtra("type"));
            bundle.putString("id", getIntent().getStringExtra("id"));
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    Fragment.instantiate(this, CommentListFragment.class.getName(), bundle)).commit();
        }
    }
}
