/*
 * Base RecyclerView holder for feed items. The constructor calls the overridable init() to look up
 * views, setData binds the shared top and bottom helpers and fills the content text, and onClick
 * turns taps on image views into a gallery launch. Short items (type "0") get a spannable body in
 * which each URL becomes a link icon plus red clickable text, plain stretches open the detail
 * screen, and an optional video label opens a web view. Long items (type "1") get their content
 * followed by a "view long article" suffix.
 */
package com.tortatix.esports.ui.home.main.adapter.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tools.utils.LogUtils;
import com.tools.utils.string.PatternUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.base.utils.VerticalCenterImageSpan;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.bean.InfoImageBean;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewActivity;
import com.tortatix.esports.ui.home.detail.ShortInfoDetailAct;
import com.tortatix.esports.ui.home.main.ImageFramgment;
import com.tortatix.esports.ui.home.main.adapter.BottomLayoutHelper;
import com.tortatix.esports.ui.home.main.adapter.TopLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public abstract class InfoBaseViewHolder extends RecyclerView.ViewHolder implements View
        .OnClickListener {
    protected Context mContext;
    protected View itemView;
    protected View topLayout;
    protected View bottomLayout;

    /**
     * Created on the first setData call and reused for every later rebind of this holder.
     */
    protected TopLayoutHelper topLayoutHelper;
    protected BottomLayoutHelper bottomLayoutHelper;

    private TextView content;

    protected HomeListBean listBean;

    /**
     * Holds the row context: "info_detail" stops text taps from opening the detail screen, and the
     * two-argument constructor sets "info_list".
     */
    protected String type;

    public InfoBaseViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        this.itemView = itemView;
        // init() runs before type is assigned, so overrides see a null type here. It also runs
        // before the subclass constructor body and field initializers, so a subclass field that
        // has an initializer is reset after init sets it.
        init();
        type = "info_list";
    }

    public InfoBaseViewHolder(Context context, View itemView, String type) {
        super(itemView);
        mContext = context;
        this.itemView = itemView;
        this.type = type;
        // Here type is set first, so init() can read it.
        init();
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * getType() must not return null, or the equals call throws. Any value other than "0" or "1"
     * leaves the content text as the previous bind left it.
     */
    public void setData(HomeListBean bean) {
        listBean = bean;
        if (null == topLayoutHelper) {
            topLayoutHelper = new TopLayoutHelper(mContext, topLayout, type);
        }
        if (null == bottomLayoutHelper) {
            bottomLayoutHelper = new BottomLayoutHelper(mContext, bottomLayout);
        }
        topLayoutHelper.setData(bean);
        bottomLayoutHelper.setData(bean);

        if (bean.getType().equals("0")) {
            setShortInfoContent(bean);
        } else if (bean.getType().equals("1")) {
            content.setText(bean.getContent() + "   查看长文");
        }
    }


    public View getItemView() {
        return itemView;
    }

    /**
     * Resolves the views the base binding needs. A subclass that overrides this without calling
     * super leaves them null and must not reach the base setData.
     */
    protected void init() {
        topLayout = itemView.findViewById(R.id.top_layout);
        bottomLayout = itemView.findViewById(R.id.bottom_layout);
        content = (TextView) itemView.findViewById(R.id.info_content);
    }

    /**
     * Copies each image's type, size and full URL into a serializable list, wraps the whole bean
     * with Parceler, and passes the tapped index so the gallery opens on that image. A null bean
     * or a null image list does nothing.
     */
    public void startImageAct(HomeListBean bean, int index) {
        if (null != bean && null != bean.getImageList()) {
            ArrayList<ImageFramgment.ImageBean> list = new ArrayList<>();
            for (InfoImageBean imageBean : bean.getImageList()) {
                ImageFramgment.ImageBean wrapImageBean = new ImageFramgment.ImageBean();
                wrapImageBean.type = imageBean.getType();
                wrapImageBean.width = imageBean.getWidth();
                wrapImageBean.height = imageBean.getHeight();
                wrapImageBean.imageUrl = imageBean.getUrl();
                list.add(wrapImageBean);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("image", list);
            bundle.putParcelable("bean", Parcels.wrap(bean));
            bundle.putInt("index", index);
            StartActHelper.startImageAct(mContext, ImageFramgment.class.getName(),
                    bundle);
        }
    }

    @Override
    public void onClick(View v) {
        // The image, ad_image and image1 ids all open at index 0, image2 through image9 map to 1
        // through 8, and other ids are ignored.
        switch (v.getId()) {
            case R.id.image:
            case R.id.ad_image:
            case R.id.image1:
                // 点击图片跳转到新闻图集，参数初始为0
                startImageAct(listBean, 0);
                break;
            case R.id.image2:
                // 点击图片跳转到新闻图集，参数初始为1
                startImageAct(listBean, 1);
                break;
            case R.id.image3:
                // 点击图片跳转到新闻图集，参数初始为2
                startImageAct(listBean, 2);
                break;
            case R.id.image4:
                // 点击图片跳转到新闻图集，参数初始为3
                startImageAct(listBean, 3);
                break;
            case R.id.image5:
                // 点击图片跳转到新闻图集，参数初始为4
                startImageAct(listBean, 4);
                break;
            case R.id.image6:
                // 点击图片跳转到新闻图集，参数初始为5
                startImageAct(listBean, 5);
                break;
            case R.id.image7:
                // 点击图片跳转到新闻图集，参数初始为6
                startImageAct(listBean, 6);
                break;
            case R.id.image8:
                // 点击图片跳转到新闻图集，参数初始为7
                startImageAct(listBean, 7);
                break;
            case R.id.image9:
                // 点击图片跳转到新闻图集，参数初始为8
                startImageAct(listBean, 8);
                break;
        }
    }

    /**
     * PatternUtils fills sb with the content, replacing each URL with the marker text, and fills
     * linkList with the URLs. indexList is read here as pairs: entry 2i is where link i's marker
     * starts and entry 2i+1 is where its clickable text ends.
     */
    private void setShortInfoContent(final HomeListBean bean) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        StringBuffer sb = new StringBuffer();

        List<Integer> indexList = new ArrayList<>();
        final List<String> linkList = new ArrayList<>();

        PatternUtils.patternReplaceUrl(bean.getContent(), " # 网页链接 ", sb, indexList,
                linkList);

        final SpannableString ss = new SpannableString(sb.toString());

        if (!linkList.isEmpty()) {
            for (int i = 0; i < linkList.size(); i++) {
                // For a marker starting at 10, the icon covers the '#' at [11, 12), and the red
                // clickable span runs from 12 to the pair's end; tapping it opens the link through
                // EsportUtils.
                final String link = linkList.get(i);
                //设置图片span
                ss.setSpan(new VerticalCenterImageSpan(mContext, R.drawable.icon_link),
                        indexList.get(i * 2) + 1,
                        indexList.get(i * 2) + " #".length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置超链接文字span
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        EsportUtils.uriStartAct(mContext, link);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(mContext.getResources().getColor(R.color.red_f43954));
                        ds.setUnderlineText(false);
                    }
                };
                ss.setSpan(span, indexList.get(i * 2) + " #".length(), indexList.get(i * 2 + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                //控制文字区域的点击，跳转详情
                int start = 0;
                // Plain text from the previous link's end (or 0 for the first link) to this link's
                // start opens the detail screen. After the last link, the tail to the end of the
                // text does too.
                if (i != 0) {
                    start = indexList.get((i - 1) * 2 + 1);
                }
                int end = indexList.get(i * 2);
                setShortInfoTextClickSpan(ss, start, end);

                if (i == linkList.size() - 1) {
                    setShortInfoTextClickSpan(ss, indexList.get(i * 2 + 1), ss.length());
                }
            }
        } else {
            // Without links, the whole body becomes one span that opens the detail screen.
            setShortInfoTextClickSpan(ss, 0, ss.length());
        }

        ssb.append(ss);

        //设置视频
        if (null != bean.getVideo() && !TextUtils.isEmpty(bean.getVideo().getUrl())) {
            // The segment is two spaces, a placeholder "i" drawn as the video icon, then the
            // source or a fallback string. One span over all of it opens the video URL in a web
            // view.
            SpannableStringBuilder videoSSB = new SpannableStringBuilder();

            videoSSB.append("  ");
            final int index = videoSSB.length();
            videoSSB.append("i");
            videoSSB.setSpan(new VerticalCenterImageSpan(mContext, R.drawable.video_icon), index,
                    index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            videoSSB.append(" " + (TextUtils.isEmpty(bean.getVideo().getSource()) ? mContext
                    .getString(R.string.other_video_tip) :
                    bean.getVideo().getSource()));

            videoSSB.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LogUtils.d("devtag", "onClick");
                    CommonWebViewActivity.start(mContext, bean.getVideo().getUrl());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.red_f43954));
                    ds.setUnderlineText(false);
                }
            }, 0, videoSSB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append(videoSSB);
        }

        //设置响应网页链接点击事件
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // The LinkMovementMethod set just above is what delivers taps to the ClickableSpans;
        // without it none of them fire.
        content.setText(ssb);
    }

    /**
     * Adds a black, non-underlined span that opens the detail screen for the currently bound
     * listBean. Empty ranges, such as the gap between two adjacent links, are skipped.
     */
    private void setShortInfoTextClickSpan(final SpannableString ss, int startIndex, int endIndex) {
        if (startIndex != endIndex) {
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // On the detail screen itself, the tap does nothing.
                    if (!"info_detail".equals(type)) {
                        ShortInfoDetailAct.start(mContext, listBean);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(mContext.getResources().getColor(R.color.black_00));
                    ds.setUnderlineText(false);
                }
            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
