/*
 * Hosts MyCommentFragment in one container and gives it its arguments, either the caller's bundle
 * or a tab index taken from a URI. Users who are not logged in are sent to the login screen and
 * this screen closes.
 */
package com.tortatix.esports.ui.center.comment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.base.ui.top.FragmentManagerHelper;
import com.tortatix.esports.ui.center.LoginActivity;

public class CommentActivity extends BaseActivity {
    /**
     * Wraps the caller's arguments under the "bundle" extra, which init reads back when the intent
     * carries no URI.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, CommentActivity.class);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout);
        init();
        // init has already installed the fragment by this point, so the redirect and finish happen
        // after it is attached.
        if (!UserManager.getInstance(this)
                        .isLogin()) { //如果登陆了，则不需要
            LoginActivity.start(this); //到登录页
            finish(); //关闭当前界面
        }
    }

    private void init() {
        Intent intent = getIntent();
        String className = MyCommentFragment.class.getName();
        Bundle bundle = null;
        // A URI wins over the extra: any path containing "at" selects tab 0 and any other path
        // selects tab 1, e.g. "/at" gives 0 and "/reply" gives 1.
        if (intent.getData() != null) {
            Uri uri = getIntent().getData();
            String path = uri.getPath();
            bundle = new Bundle();
            bundle.putInt("index", path.contains("at") ? 0 : 1);
        } else {
            bundle = intent.getBundleExtra("bundle");
        }
        // The fragment's class name is used both as the class to create and as its tag.
        FragmentManagerHelper.replaceFragment(this, getSupportFragmentManager(), R.id.container,
                className, bundle, className);
    }
}
