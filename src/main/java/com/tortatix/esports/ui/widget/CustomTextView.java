/*
 * When the laid-out text contains an ellipsis, rewrites it after drawing so that it ends in "..."
 * followed by a red "   查看长文" suffix. Each draw first lets TextView draw, then reads the layout's
 * displayed text. The rewrite runs only while getText() is a plain String, so once spanned text is
 * set it does not repeat. An optional callback receives the new text just before it is set.
 */
package com.tortatix.esports.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.utils.StringConstants;

/**
 * 文本被省略时，在末尾显示红色的"查看长文"
 */
public class CustomTextView extends TextView {

    /**
     * Optional listener set through setTextChangedCallback; it may stay null.
     */
    TextChangedCallback callback;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only plain String text is processed; after the spanned result is set below, getText() is
        // no longer a String and this block is skipped.
        if (getText().getClass() == String.class) {
            Layout lay = getLayout();

            String str = lay.getText().toString();
            // 获取“...”位置
            int pos = str.indexOf(StringConstants.THREE_ELLIPSIS_STRING);
            // Falls back to the two-dot form when the three-dot one is absent; if neither is
            // found, pos stays -1.
            if (pos < 0) {
                pos = str.indexOf(StringConstants.TWO_ELLIPSIS_STRING);
            }
            String strInSteps = "   查看长文";
            // pos = 该文本中"..." 的位置
            if (pos >= 0) {
                // 获取TextView画笔
                Paint paint = lay.getPaint();
                // 从"..."前4个字符开始截取
                int s = pos - 4;
                // 获取"   查看长文"宽度
                int l1 = (int) paint.measureText(strInSteps);
                // 获取从s到"..."之间的字符宽度
                int l3 = 4;
                int first = (int) paint.measureText(str, s, s + l3);
                // 不断向前扩展，直到截掉的字符宽度足以放下"   查看长文"
                while (first < l1) {
                    // s + l3 always equals pos, so the measured run keeps ending at the ellipsis
                    // and only grows leftwards. For example, with pos 50 it measures 46..50, then
                    // 45..50, and so on until the run is at least as wide as the suffix.
                    s--;
                    l3++;
                    first = (int) paint.measureText(str, s, s + l3);
                }

                StringBuilder sb = new StringBuilder();
                sb.append(str.substring(0, s)).append("...");
                SpannableStringBuilder ssb = new SpannableStringBuilder(sb);
                int start = ssb.length();
                ssb.append(strInSteps);
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_f43954)), start, ssb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (callback != null) {
                    callback.textChanged(ssb);
                }
                setText(ssb);
            } else {
                // With no ellipsis, text that already ends with the suffix only has that suffix
                // coloured red.
                if(str.endsWith(strInSteps)){
                    SpannableString ss = new SpannableString(str);
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_f43954)),ss.length() - strInSteps.length(),
                            ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setText(ss);
                }
            }
        }
    }

    public void setTextChangedCallback(TextChangedCallback callback) {
        this.callback = callback;
    }

    public interface TextChangedCallback {
        void textChanged(CharSequence text);
    }
}
