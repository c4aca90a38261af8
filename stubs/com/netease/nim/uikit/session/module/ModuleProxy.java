// Stand-in for the NetEase IM UI kit's callbacks from a session's panels to the screen.
package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {

    boolean sendMessage(IMMessage msg);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();
}
