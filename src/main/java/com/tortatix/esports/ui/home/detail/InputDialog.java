/*
 * Bottom-anchored dialog for typing a comment or reply. The constructor inflates the layout,
 * stretches the window to the screen width and attaches a watcher that trims input to
 * StringConstants.MAX_COMMENT_LENGTH and shows a toast. showDialog sets an @-name hint, shows the
 * window, then focuses the field and raises the keyboard. getContentEt exposes the text field,
 * setOnSendListener attaches a click handler to the send button, and the back key hides the window
 * rather than dismissing it.
 */
package com.tortatix.esports.ui.home.detail;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tools.utils.LogUtils;
import com.tools.utils.SoftInputUtil;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.utils.StringConstants;

/**
 * 文件的描述：键盘输入管理类
 */

public class InputDialog extends Dialog {

    private final String TAG = "InputDialog";

    /**
     * Context used for the screen width, toasts and keyboard calls.
     */
    private Context mContext;
    private EditText contentEt;
    private TextView sendBtn;

    public InputDialog(Context context) {
        super(context, R.style.input_dialog);
        mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.input_layout);
        // Bottom gravity plus full screen width makes the dialog span the bottom edge like an
        // input bar.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = LayoutUtil.getScreenWidth(mContext);
        getWindow().setAttributes(lp);
        contentEt = (EditText) findViewById(R.id.input_comment_tv);
        sendBtn = (TextView) findViewById(R.id.send_btn);

        setListeners();
    }

    private void setListeners() {
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.d(TAG,"onTextChanged start = " + start + "  count="+ count + "  before"+ before + "  s="+s.toString());
                // Input over the limit keeps its first MAX_COMMENT_LENGTH characters, and the
                // cursor moves to the end. The setText call re-enters this method with a length
                // equal to the limit, which fails the > test, so the trim runs once.
                if( s.length() > StringConstants.MAX_COMMENT_LENGTH){
                    ToastUtils.getInstance(mContext).showToast(R.string.comment_length_limit);
                    CharSequence tempStr = s.subSequence(0,StringConstants.MAX_COMMENT_LENGTH);
                    contentEt.setText(tempStr);
                    contentEt.setSelection(tempStr.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void showDialog(String replayUserName) {
        // A null or empty name gives a blank hint; otherwise the hint is "@" plus the name, e.g.
        // "abc" gives "@abc".
        if(!TextUtils.isEmpty(replayUserName)){
            contentEt.setHint("@" + replayUserName);
        }else{
            contentEt.setHint("");
        }

        this.show();

        //弹出键盘
         contentEt.requestFocus();
         // The keyboard is requested after show() and requestFocus, so the focused field is in a
         // visible window.
         SoftInputUtil.showSoftInput(mContext,contentEt);
    }

    public void hideDialog() {
        // Only dismisses when showing, so calling it on a hidden dialog does nothing.
        if(this.isShowing()){
            this.dismiss();
        }
    }


    public EditText getContentEt() {
        return contentEt;
    }


    public TextView getSendBtn() {
        return sendBtn;
    }

    public void setOnSendListener(View.OnClickListener listener) {
        sendBtn.setOnClickListener(listener);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back uses hide(), which keeps the dialog instance and its typed text for a later
                // show. Returning true stops the default back handling.
                hide();
                handled = true;
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;

        }
        return handled;
    }

    /**
     * 清空输入框
     */
    public void clearText() {
        // Clears the typed text; the hint set by showDialog stays.
        contentEt.setText("");
    }


}
