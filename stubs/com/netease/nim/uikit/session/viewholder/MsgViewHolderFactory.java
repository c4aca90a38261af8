// Stand-in for the NetEase IM UI kit's choice of view holder for a message.
package com.netease.nim.uikit.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderFactory {

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    private static Class<? extends MsgViewHolderBase> tipMsgViewHolder;

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipMsgViewHolder = viewHolder;
    }

    /**
     * Tip messages get the tip holder; custom ones the holder registered for the attachment's class
     * or its nearest registered superclass; everything else shows its text.
     */
    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.tip && tipMsgViewHolder != null) {
            return tipMsgViewHolder;
        }
        if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null) {
            for (Class<?> c = message.getAttachment().getClass(); c != null; c = c.getSuperclass()) {
                Class<? extends MsgViewHolderBase> holder = viewHolders.get(c);
                if (holder != null) {
                    return holder;
                }
            }
        }
        return MsgViewHolderText.class;
    }
}
