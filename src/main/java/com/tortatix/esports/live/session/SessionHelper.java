/*
 * Wires the chat UI kit to this app's message types and opens team chats. init must run before
 * chats are shown: it registers a parser that turns custom message payloads into attachment
 * objects, maps each attachment class to the view holder that draws it, and installs a session
 * listener. The two startTeamSession overloads hand a team id straight to the kit, one also
 * passing an activity class to return to.
 */
package com.tortatix.esports.live.session;

import android.app.Activity;
import android.content.Context;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.popupmenu.NIMPopupMenu;
import com.netease.nim.uikit.common.ui.popupmenu.PopupMenuItem;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tortatix.esports.live.session.extension.CensusCustomAttachment;
import com.tortatix.esports.live.session.extension.CustomAttachParser;
import com.tortatix.esports.live.session.extension.CustomAttachment;
import com.tortatix.esports.live.session.extension.KDACustomAttachment;
import com.tortatix.esports.live.session.extension.MiddleCustomAttachment;
import com.tortatix.esports.live.session.extension.PicAndTextCustomAttachment;
import com.tortatix.esports.live.session.extension.PicCustomAttachment;
import com.tortatix.esports.live.session.extension.PlayerActionCustomAttachment;
import com.tortatix.esports.live.session.extension.TextCustomAttachment;
import com.tortatix.esports.live.session.viewholder.MsgViewHolderCustomCensus;
import com.tortatix.esports.live.session.viewholder.MsgViewHolderCustomKDA;
import com.tortatix.esports.live.session.viewholder.MsgViewHolderCustomMiddle;
import com.tortatix.esports.live.session.viewholder.MsgViewHolderCustomPic;
import com.tortatix.esports.live.session.viewholder.MsgViewHolderCustomPicAndText;
import com.tortatix.esports.live.session.viewholder.MsgViewHolderCustomPlayerAction;
import com.tortatix.esports.live.session.viewholder.MsgViewHolderCustomText;
import com.tortatix.esports.live.session.viewholder.MsgViewHolderDefCustom;
import com.tortatix.esports.live.session.viewholder.MsgViewHolderTip;

import java.util.List;

/**
 * 会话窗口帮助类
 */
public class SessionHelper {

    private static List<PopupMenuItem> menuItemList;

    private static NIMPopupMenu popupMenu;

    private static SessionCustomization p2pCustomization;
    private static SessionCustomization myP2pCustomization;
    private static SessionCustomization teamCustomization;

    private static final int ACTION_HISTORY_QUERY = 0;
    private static final int ACTION_SEARCH_MESSAGE = 1;
    private static final int ACTION_CLEAR_MESSAGE = 2;


    /**
     * ****************************** 打开会话窗口 ****************************************
     */

    /**
     * 进入讨论组聊天界面
     *
     * @param context
     * @param tid     群id
     */
    public static void startTeamSession(Context context, String tid) {
        // No session customization is passed on this path.
        NimUIKit.startChatting(context, tid, SessionTypeEnum.Team, null);
    }

    /**
     * Same as above, but also passes backToClass to the kit with the session id.
     */
    public static void startTeamSession(Context context, String sessionId, Class<? extends Activity> backToClass) {
        NimUIKit.startChatting(context, sessionId, SessionTypeEnum.Team, null, backToClass);
    }


    /**
     * 初始化会话相关设置
     */
    public static void init() {
        // The parser is registered first so custom payloads arrive as the attachment classes that
        // the holders registered next are keyed by.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());

        // 注册各种扩展消息类型的显示ViewHolder
        registerViewHolders();

        // 设置会话中点击事件响应处理
        setSessionListener();
    }


    /**
     * 注册消息项布局
     */
    private static void registerViewHolders() {
        // Each call maps one attachment class to the view holder class the kit builds for messages
        // carrying it.
        NimUIKit.registerMsgItemViewHolder(TextCustomAttachment.class, MsgViewHolderCustomText.class);
        NimUIKit.registerMsgItemViewHolder(PicCustomAttachment.class, MsgViewHolderCustomPic.class);
        NimUIKit.registerMsgItemViewHolder(PicAndTextCustomAttachment.class, MsgViewHolderCustomPicAndText.class);
        NimUIKit.registerMsgItemViewHolder(PlayerActionCustomAttachment.class, MsgViewHolderCustomPlayerAction.class);
        NimUIKit.registerMsgItemViewHolder(CensusCustomAttachment.class, MsgViewHolderCustomCensus.class);
        NimUIKit.registerMsgItemViewHolder(MiddleCustomAttachment.class, MsgViewHolderCustomMiddle.class);
        NimUIKit.registerMsgItemViewHolder(KDACustomAttachment.class, MsgViewHolderCustomKDA.class);
        // The plain CustomAttachment class gets the default holder, and tip messages get their own
        // holder through a separate call.
        NimUIKit.registerMsgItemViewHolder(CustomAttachment.class, MsgViewHolderDefCustom.class);
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
    }

    /**
     * 设置会话中点击事件响应处理
     */
    private static void setSessionListener() {
        // Both avatar callbacks are empty, so avatar taps and long presses trigger nothing from
        // this listener.
        SessionEventListener listener = new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
            }
        };
        NimUIKit.setSessionListener(listener);
    }
}
