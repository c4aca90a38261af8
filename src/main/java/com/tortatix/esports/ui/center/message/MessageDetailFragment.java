/*
 * Displays one message's text. The message travels as the Serializable "bean" argument that
 * getLaunchBundle builds, and init reads it back into msg_content.
 */
package com.tortatix.esports.ui.center.message;

import android.os.Bundle;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.bean.MessageListBean;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;

/**
 * 消息详情页面
 */
public class MessageDetailFragment extends BaseTitleFragment
{
    private MessageListBean messageListBean;
    private TextView content;
    /**
     * The "bean" key must match the one init reads back.
     */
    public static Bundle getLaunchBundle(MessageListBean bean)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        return bundle;
    }
    @Override
    protected int getLayoutId()
    {
        return R.layout.message_detail_layout;
    }

    @Override
    protected void init()
    {
        setTitleStr(R.string.sys_msg);
        // initView must run before setData, which writes into the content view it finds.
        initView();
        Bundle bundle = getArguments();
        // Without arguments, only the title is set and the text keeps its layout default.
        if(bundle != null)
        {
            messageListBean = (MessageListBean) bundle.getSerializable("bean");
            setData(messageListBean);
        }
    }

    private void initView()
    {
        content = (TextView) findViewById(R.id.msg_content);
    }

    private void setData(MessageListBean bean)
    {
        content.setText(bean.getContent());
    }
}
