// Stand-in for the NetEase IM UI kit's input bar: a text box and a send button in the screen's
// messageActivityBottomLayout; text only (no audio, emoji or actions).
package com.netease.nim.uikit.session.module.input;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.List;

public class InputPanel {

    private Container container;
    private EditText messageEditText;

    public InputPanel(Container container, View view, List<BaseAction> actions, boolean isTextAudioSwitchShow) {
        this.container = container;
        Context context = view.getContext();
        int id = context.getResources().getIdentifier("messageActivityBottomLayout", "id", context.getPackageName());
        View bottom = id == 0 ? null : view.findViewById(id);
        if (!(bottom instanceof ViewGroup)) {
            return;
        }
        messageEditText = new EditText(context);
        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputPanel.this.container.proxy.onInputPanelExpand();
                }
            }
        });
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        LinearLayout row = new LinearLayout(context);
        row.addView(messageEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ViewGroup) bottom).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Like the kit's send button, which shows only once something is typed: blank text sends nothing.
     */
    private void send() {
        String text = messageEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String account = NIMClient.getService(AuthService.class).getAccount();
        ChatRoomMessage message = new ChatRoomMessage(container.account, account, MsgTypeEnum.text, text, null);
        if (container.proxy.sendMessage(message)) {
            messageEditText.setText("");
        }
    }

    public void reload(Container container, SessionCustomization customization) {
        this.container = container;
    }

    public void onPause() {
        collapse(false);
    }

    /**
     * Hides the soft keyboard; there are no other panels to close.
     */
    public void collapse(boolean immediately) {
        if (messageEditText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) messageEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        }
        messageEditText.clearFocus();
    }

    /**
     * Audio messages are not part of the stand-in, so it never records.
     */
    public boolean isRecording() {
        return false;
    }
}
