/*
 * Loads the emoticon catalogue from a JSON asset once, indexes it by tag, and turns bracketed tags
 * inside text into inline image spans. replaceByEmoticon looks up each bracketed token in that
 * index and decodes the matching image from the smiley asset folder. Only the first caller's
 * context is kept, since the instance is created once.
 */
package com.tortatix.esports.base.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortatix.esports.base.utils.AssetUtils;
import com.tortatix.esports.bean.EmoticonBean;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonManager {
    private static EmoticonManager mInstance;
    private List<EmoticonBean> emoticonList;
    /**
     * Keyed by each bean's tag, so a later entry with the same tag replaces an earlier one; it
     * stays empty when the asset parses to null.
     */
    private HashMap<String, EmoticonBean> emoticonBeanHashMap;
    private Context context;

    private EmoticonManager(Context context) {
        this.context = context;
        initEmoticonList();
    }

    public static EmoticonManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new EmoticonManager(context);
        }
        return mInstance;
    }

    private void initEmoticonList() {
        if (emoticonList == null) {
            String txt = AssetUtils.getAssetFile2Str(context, "smiley/smiley.txt");
            Gson gson = new Gson();
            emoticonList = gson.fromJson(txt, new TypeToken<List<EmoticonBean>>() {
            }.getType());
            emoticonBeanHashMap = new HashMap<>();
            if (emoticonList != null) {
                for (int i = 0; i < emoticonList.size(); i++) {
                    emoticonBeanHashMap.put(emoticonList.get(i).getTag(), emoticonList.get(i));
                }
            }
        }
    }

    public List<EmoticonBean> getEmoticonList() {
        return emoticonList;
    }

    public EmoticonBean getEmoticonByTag(String tag) {
        return emoticonBeanHashMap != null ? emoticonBeanHashMap.get(tag) : null;
    }

    public SpannableString replaceByEmoticon(String text) {
        SpannableString ss = new SpannableString(text);
        // Matches an opening bracket, one or more characters that are not brackets, then a closing
        // bracket, so a token can be neither empty nor contain brackets.
        Pattern pattern = Pattern.compile("\\[([^\\[\\]])+\\]");
        Matcher matcher = pattern.matcher(text);
        boolean isFind = matcher.find();
        while (isFind) {
            String group = matcher.group();
            // The whole match, brackets included, is the lookup key. For example, in "hi [smile]"
            // the group is "[smile]" with start 3 and end 10; unknown tags stay plain text.
            EmoticonBean emoticonBean = getEmoticonByTag(group);
            if (emoticonBean != null) {
                int start = matcher.start();
                int end = matcher.end();
                try {
                    // Each match decodes a fresh bitmap from assets. A missing asset throws, is
                    // caught, and that token stays text.
                    Bitmap bitmap = BitmapFactory.decodeStream(this.context.getAssets().open("smiley/" + emoticonBean.getImage()));
                    ss.setSpan(new ImageSpan(this.context, bitmap), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isFind = matcher.find();
        }
        return ss;
    }
}
