/*
 * A full-screen comment input dialog that lets the user type into one text field and switch
 * between the soft keyboard and a paged emoticon grid shown below it. Shared state drives the
 * switching: isShowEmoticon records which input panel is active, and mTopFrameHeight holds the
 * height of the empty area above the input bar, measured by a layout listener. Opening the
 * emoticon panel hides the keyboard and pins topFrame at that height so the panel fills the space
 * the keyboard left. Returning to the keyboard hides the panel, and after a delay sent through the
 * handler it gives topFrame back its layout weight. Callers open the dialog with showDialog, reach
 * the text field and send button through the getters, and empty the field with clearText.
 */
package com.tortatix.esports.ui.comment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tools.utils.LogUtils;
import com.tools.utils.SoftInputUtil;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.utils.AssetUtils;
import com.tortatix.esports.base.utils.StringConstants;
import com.tortatix.esports.bean.EmoticonBean;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public class InputDialog extends Dialog {

    private final String TAG = "InputDialog";

    private Context mContext;
    private LinearLayout rootView;
    private FrameLayout topFrame;
    private RelativeLayout inputLayout;
    private EditText contentEt;
    private TextView sendBtn;
    private ImageView emoticonBtn;
    private FrameLayout emoticonLayout;
    private LinearLayout indicatorView;
    private ViewPager viewPager;
    /**
     * True while the emoticon panel is the active input. It is read by the emoticon button toggle,
     * by the button icon choice and by the delayed unlock in the handler.
     */
    private boolean isShowEmoticon = false;

    private List<EmoticonBean> emoticonList;

    private int dialogHeight = 0;

    /**每页显示的表情**/
    public static final int EMOTICON_ROW_COUNT = 4;
    /**
     * Size of the grid on each emoticon page. One cell is kept for the delete button, so a page
     * holds 4 * 7 - 1 = 27 emoticons.
     */
    public static final int EMOTICON_COLUMN_COUNT = 7;

    /**
     * Message codes the handler compares against msg.what.
     */
    public static final int LOCK_TOP_FRAME_HEIGHT = 0;
    public static final int UNLOCK_TOP_FRAME_HEIGHT = 1;
    public static final int HANDLER_DELAY_TIME = 200;//延迟设置高度

    /**
     * Stays 0 until a layout pass gives topFrame a nonzero measured height. lockTopFrameHeight
     * then uses it as a fixed pixel height.
     */
    private int mTopFrameHeight = 0;//topFrame的高度;

    public InputDialog(Context context) {
        super(context, R.style.input_dialog);
        mContext = context;
        init();
    }

    /**
     * The window is stretched to full screen so topFrame can cover everything above the input bar.
     * setListeners must run after the lookups because it uses every view found here.
     */
    private void init() {
        setContentView(R.layout.input_layout);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView = (LinearLayout)findViewById(R.id.container_layout);
        topFrame = (FrameLayout)findViewById(R.id.top_frame);
        inputLayout = (RelativeLayout)findViewById(R.id.input_layout);
        contentEt = (EditText)findViewById(R.id.input_comment_tv);
        sendBtn = (TextView)findViewById(R.id.send_btn);
        emoticonBtn = (ImageView)findViewById(R.id.emoticon_btn);
        emoticonLayout = (FrameLayout)findViewById(R.id.emoticon_framelayout);
        indicatorView = (LinearLayout)findViewById(R.id.indicator);
        viewPager = (ViewPager)findViewById(R.id.emoticon_viewpager);

        setListeners();
    }

    private void setListeners(){
        /**文字输入监听**/
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.d(TAG, "onTextChanged start = " + start + "  count=" + count + "  before" + before + "  s="+s.toString());
                // On overflow the text is cut to the limit and the cursor moves to the end. The
                // setText call fires this watcher again with the shorter text, which passes the
                // check, so the cut happens only once. For example, pasting five characters past
                // the limit keeps just the first MAX_COMMENT_LENGTH.
                if (s.length() > StringConstants.MAX_COMMENT_LENGTH) {
                    ToastUtils.getInstance(mContext).showToast(R.string.comment_length_limit);
                    CharSequence cs = s.subSequence(0, StringConstants.MAX_COMMENT_LENGTH);
                    contentEt.setText(cs);
                    contentEt.setSelection(cs.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**点击输入框**/
        contentEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftInput();
            }
        });
        /**点击表情按钮**/
        emoticonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles between the two panels based on which one is showing now.
                if(isShowEmoticon){
                    showSoftInput();
                }else{
                    showEmoticon();
                }
            }
        });
        /**表情点击的回调**/
        itemListener = new EmoticonClickCallback() {
            @Override
            public void clickCallback(EmoticonBean item) {
                // The emoticon's tag text is inserted at the cursor, and an ImageSpan is laid over
                // exactly those characters. The field still holds plain text, but the tag is drawn
                // as a picture. For example, with the cursor at 3 and a 4-character tag, the span
                // covers 3 to 7. If the asset cannot be opened, the tag stays visible as text.
                int selectIndex = contentEt.getSelectionStart();
                Editable editable = contentEt.getText();
                editable.insert(selectIndex,item.getTag());

                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(mContext.getAssets().open("smiley/" + item.getImage()));
                    editable.setSpan(new ImageSpan(mContext, bitmap), selectIndex,
                            selectIndex + item.getTag().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void deleteCallback() {
                // Feeds a DEL key-down into the field so its own backspace handling runs at the
                // cursor. Nothing is sent when the field is empty.
                if(contentEt.getText().length() > 0) {
                    KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    contentEt.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
                }
            }
        };

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicatorView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /**此处主要是为了获取topFrame的高度，好之后显示表情**/
        onLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // On the first pass with a nonzero height, that height is recorded. On the first
                // later pass where the height differs, the new height is stored and the listener
                // removes itself, so the value freezes after one change. A zero height on the
                // first pass leaves the field at 0, so the next pass records again.
                int currentHeight = topFrame.getMeasuredHeight();
                if(mTopFrameHeight == 0) {
                    //初始化的时候，记录topFrame高度
                    mTopFrameHeight = currentHeight;
                }else{
                    //高度变化时更新记录并注销监听器
                    if(mTopFrameHeight != currentHeight) {
                        mTopFrameHeight = currentHeight;
                        inputLayout.removeOnLayoutChangeListener(this);
                    }
                }

            }
        };
        // The listener sits on inputLayout but measures topFrame, since any change to topFrame's
        // height also re-lays out the bar below it.
        inputLayout.addOnLayoutChangeListener(onLayoutChangeListener);
        // Tapping the empty area above the input bar closes the dialog.
        topFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
    }

    /**
     * Gives the dot at index the selected image and every other child the default one. An index
     * outside the child range leaves all dots unselected. Every child must be an ImageView, or the
     * cast throws.
     */
    private void indicatorView(int index){
        int count = indicatorView.getChildCount();
        for(int i = 0; i < count; i ++){
            if(i == index){
                ((ImageView)indicatorView.getChildAt(i)).setImageResource(R.drawable.emoticon_pager_select_dot);
            }else{
                ((ImageView)indicatorView.getChildAt(i)).setImageResource(R.drawable.emoticon_pager_default_dot);
            }
        }
    }

    public void showDialog(String replyNickName){
        if(!TextUtils.isEmpty(replyNickName)){
            contentEt.setHint("@" + replyNickName);
        }else{
            contentEt.setHint("");
        }
        show();
        contentEt.requestFocus();
        showSoftInput();
    }

    /**
     * Calls dismiss only while the dialog is showing.
     */
    public void hideDialog(){
        if(isShowing()) {
            dismiss();
        }
    }

    public EditText getContentEt(){
        return contentEt;
    }

    public TextView getSendBtn(){ return sendBtn; }

    public void clearText(){
        contentEt.setText("");
    }

    /**
     * Hiding the keyboard and locking topFrame come before the panel is made visible, so topFrame
     * does not grow into the space the keyboard frees.
     */
    private void showEmoticon(){
        isShowEmoticon = true;
        SoftInputUtil.hideSoftInput(mContext, contentEt);
        lockTopFrameHeight();
        emoticonLayout.setVisibility(View.VISIBLE);
        if(emoticonList == null) {
            String json = AssetUtils.getAssetFile2Str(mContext, "smiley/smiley.txt");
            Type type = new TypeToken<List<EmoticonBean>>(){}.getType();
            Gson gson = new Gson();
            emoticonList = gson.fromJson(json, type);
            // Page count is the ceiling of size / 27. For example, 60 emoticons give 60 / 27 = 2
            // with remainder 6, so 3 pages. A null parse result gives 0 pages.
            int size = emoticonList == null ? 0 : emoticonList.size();
            // each page holds one slot less than the grid for the delete button
            int pagerCount = size / (EMOTICON_ROW_COUNT * EMOTICON_COLUMN_COUNT - 1);
            if(size % (EMOTICON_ROW_COUNT * EMOTICON_COLUMN_COUNT - 1) != 0){
                pagerCount++;
            }

            // A new adapter starts on page 0, so the first dot is marked to match.
            indicatorView(0);
            viewPager.setAdapter(new EmoticonPagerAdapter(mContext, emoticonList, itemListener, pagerCount ));
        }
        initEmoticonImageButton();

    }

    /**
     * The unlock is delayed so the keyboard has time to appear before topFrame takes its weight
     * back. Removing any pending unlock first leaves only one queued at a time.
     */
    private void showSoftInput() {
        isShowEmoticon = false;
        emoticonLayout.setVisibility(View.GONE);
        initEmoticonImageButton();
        SoftInputUtil.showSoftInput(mContext, contentEt);
        handler.removeMessages(UNLOCK_TOP_FRAME_HEIGHT);
        handler.sendEmptyMessageDelayed(UNLOCK_TOP_FRAME_HEIGHT, HANDLER_DELAY_TIME);
    }

    private void initEmoticonImageButton(){
        if(isShowEmoticon){
            emoticonBtn.setImageResource(R.drawable.keyboard_drawable);
        }else{
            emoticonBtn.setImageResource(R.drawable.smile_drawable);
        }
    }

    /**
     * With weight 0, topFrame keeps a fixed height and no longer takes up the spare space.
     */
    private void lockTopFrameHeight(){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)topFrame.getLayoutParams();
        params.height = mTopFrameHeight;
        params.weight = 0;
        topFrame.setLayoutParams(params);
    }

    /**
     * Weight 1 lets topFrame take all remaining space again. The height is still set to the
     * recorded value.
     */
    private void unLockTopFrameHeight(){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)topFrame.getLayoutParams();
        params.height = mTopFrameHeight;
        params.weight = 1;
        topFrame.setLayoutParams(params);
    }

    /**
     * If the emoticon panel is shown again before the delay ends, the unlock is skipped and
     * topFrame stays locked.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == LOCK_TOP_FRAME_HEIGHT) {
                lockTopFrameHeight();
            }else if(msg.what == UNLOCK_TOP_FRAME_HEIGHT){
                //只有显示软键盘的时候延迟解锁才有用
                if(!isShowEmoticon) {
                    unLockTopFrameHeight();
                }
            }
        }
    };


    private View.OnLayoutChangeListener onLayoutChangeListener;

    private EmoticonClickCallback itemListener;

    /**
     * Back is consumed by returning true, and it calls hide() rather than dismiss(), so the dialog
     * is only hidden and keeps its text.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hide();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * clickCallback receives the tapped emoticon, and deleteCallback handles the delete cell. The
     * instance built in setListeners is passed to EmoticonPagerAdapter.
     */
    public static interface EmoticonClickCallback{
        public void clickCallback(EmoticonBean item);
        public void deleteCallback();
    }
}
