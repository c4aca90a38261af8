/*
 * Shows four push-notification switches and keeps each in step with a stored flag in
 * SettingManager. initView reads all four flags into the switches, then setListener attaches
 * listeners so each later toggle writes its own flag at once; there is no separate save step.
 * start opens the screen with no extras.
 */
package com.tortatix.esports.ui.center.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tools.customview.widget.SlipSwitch;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.SettingManager;
import com.tortatix.esports.ui.base.ui.BaseActivity;

/**
 * 推送设置页面
 */
public class SetPushActivity extends BaseActivity {

    private static String TAG = SetPushActivity.class.getSimpleName();

    private Context mContext;

    private SlipSwitch switchComment;
    private SlipSwitch switchMatch;
    private SlipSwitch switchInfo;
    private SlipSwitch switchOfficial;

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, SetPushActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpush);
        initTitle(R.string.push);
        initView(this);
    }

    /**
     * The stored states are applied before setListener runs, so applying them cannot pass through
     * the listeners and write back.
     */
    private void initView(Context context){
        mContext = context;
        switchComment = (SlipSwitch) findViewById(R.id.switch_comment);
        switchMatch = (SlipSwitch) findViewById(R.id.switch_match);
        switchInfo = (SlipSwitch) findViewById(R.id.switch_info);
        switchOfficial = (SlipSwitch) findViewById(R.id.switch_official);
        switchComment.setSwitchState(SettingManager.getInstance(SetPushActivity.this).isPushNewComment());
        switchMatch.setSwitchState(SettingManager.getInstance(SetPushActivity.this).isPushMatch());
        switchInfo.setSwitchState(SettingManager.getInstance(SetPushActivity.this).isPushInfo());
        switchOfficial.setSwitchState(SettingManager.getInstance(SetPushActivity.this).isPushOfficial());
        setListener();
    }

    /**
     * Each listener writes only its own switch's flag, and it fetches SettingManager on every
     * change instead of holding a reference.
     */
    private void setListener(){
        switchComment.setOnSwitchListener(new SlipSwitch.OnSwitchListener() {
            @Override
            public void onSwitched(boolean isSwitchOn) {
                SettingManager.getInstance(SetPushActivity.this).setPushNewComment(isSwitchOn);
            }
        });
        switchMatch.setOnSwitchListener(new SlipSwitch.OnSwitchListener() {
            @Override
            public void onSwitched(boolean isSwitchOn) {
                SettingManager.getInstance(SetPushActivity.this).setPushMatch(isSwitchOn);
            }
        });
        switchInfo.setOnSwitchListener(new SlipSwitch.OnSwitchListener() {
            @Override
            public void onSwitched(boolean isSwitchOn) {
                SettingManager.getInstance(SetPushActivity.this).setPushInfo(isSwitchOn);
            }
        });
        switchOfficial.setOnSwitchListener(new SlipSwitch.OnSwitchListener() {
            @Override
            public void onSwitched(boolean isSwitchOn) {
                SettingManager.getInstance(SetPushActivity.this).setPushOfficial(isSwitchOn);
            }
        });
    }
}
