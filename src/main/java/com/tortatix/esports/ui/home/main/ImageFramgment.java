/*
 * Shows a swipeable full-screen gallery of the images passed in the fragment's arguments, with a
 * page counter, a save action and an optional share action. start packs the image list, the
 * starting index and an optional article bean into a Bundle and opens this fragment inside
 * CommonFragmentActivity. onActivityCreated then reads them back in init before setListener wires
 * the views. curUrl is the shared state: init sets it for the first page, the page-change listener
 * updates it, and the save button downloads whatever it holds. ImageAdapter builds one zoomable
 * PhotoView per page, and tapping a photo closes the host activity.
 */
package com.tortatix.esports.ui.home.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.tools.utils.LayoutUtil;
import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.bean.ShareBean;
import com.tortatix.esports.ui.base.common.ESportShareActivity;
import com.tortatix.esports.ui.base.ui.BaseFragment;
import com.tortatix.esports.ui.base.ui.webview.CommonFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImageFramgment extends BaseFragment implements View.OnClickListener{

    public static final String IMAGE = "image";

    public static final String INDEX = "index";

    private ViewPager viewPager;

    private List<ImageBean> list;

    private int index;

    private HomeListBean infoBean;

    private View rootView;

    private TextView save;

    private TextView count;

    private String curUrl;

    private ImageView share;

    /**
     * Packs the arguments in the form init reads them: the list under IMAGE, the start position
     * under INDEX and, only when given, the bean wrapped with Parceler under "bean". Leaving the
     * bean out is what hides the share button.
     */
    public static void start(Context context, ArrayList<ImageBean> imageList, HomeListBean homeListBean, int index) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(IMAGE, imageList);
        bundle.putInt(INDEX, index);
        if (homeListBean != null) {
            Parcelable parcelable = Parcels.wrap(homeListBean);
            bundle.putParcelable("bean", parcelable);
        }
        CommonFragmentActivity.start(context, ImageFramgment.class.getName(), bundle);
    }

    /**
     * Opens the viewer without an article bean, so no share button is shown.
     */
    public static void start(Context context, ArrayList<ImageBean> imageList, int index) {
        start(context, imageList, null, index);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.image_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        setListener();
    }

    /**
     * Must run after onCreateView because it looks views up in rootView. With no arguments or no
     * image list, no views are bound and the bare layout stays on screen; setListener checks the
     * same list so it never touches the unbound views. index is used directly with list.get, so it
     * must lie inside the list, e.g. index 2 of three images shows 3 of 3.
     */
    private void init(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            list = (ArrayList<ImageBean>) bundle.getSerializable(IMAGE);
            index = bundle.getInt(INDEX);
            Parcelable parcelable = bundle.getParcelable("bean");
            if (parcelable != null) {
                infoBean = (HomeListBean) Parcels.unwrap(parcelable);
            }
        }
        if (list != null) {
            save = (TextView) rootView.findViewById(R.id.save_image);
            count = (TextView) rootView.findViewById(R.id.count);
            share = (ImageView) rootView.findViewById(R.id.share);

            // onClick builds the share content from infoBean, so the button is hidden when there
            // is no bean to read.
            if (infoBean == null) {
                share.setVisibility(View.GONE);
            }
            viewPager = (ViewPager) rootView.findViewById(R.id.image_viewpager);
            viewPager.setAdapter(new ImageAdapter(getActivity(), list));
            viewPager.setCurrentItem(index);
            // The counter is 1-based for display, while index is the 0-based pager position.
            count.setText(getString(R.string.count, index + 1, list.size()));
            curUrl = list.get(index).imageUrl;
        }
    }

    private void setListener() {
        if (list != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the counter and curUrl in step with the visible page, so save always
                    // acts on the image being shown.
                    count.setText(getString(R.string.count, position+1, list.size()));
                    curUrl = list.get(position).imageUrl;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Both listeners are registered only inside the list check, because save and share are
            // only looked up when a list exists.
            save.setOnClickListener(this);
            share.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.save_image:
                saveAvatar(curUrl);
                break;
            // Only reachable when infoBean is present, since init hides this button otherwise.
            case R.id.share:
                ShareBean shareBean = new ShareBean();
                shareBean.setType("0");
                shareBean.setTitle(infoBean.getTitle());
                shareBean.setId(infoBean.getId());
                shareBean.setText(EsportUtils.infoToShareContent(infoBean));

                shareBean.setUrl(infoBean.getUrl());
                shareBean.setImg(EsportUtils.infoToShareIMG(infoBean));
                ESportShareActivity.start(getActivity(), shareBean);
                break;
        }
    }

    /**
     * Does nothing for a null or empty url. Otherwise ImageLoader.saveAvatar runs on an IO thread
     * and its returned string goes to saveImage on the main thread. The getActivity check skips
     * that last step if the fragment has been detached in the meantime. Failures are only logged.
     */
    private void saveAvatar(String url) {
        if (!TextUtils.isEmpty(url)) {
            Observable.just(url)
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            return ImageLoader.getInstance(getActivity()).saveAvatar(getActivity(), s);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String src) {
                            if (getActivity() != null) {
                                ImageLoader.getInstance(getActivity()).saveImage(src);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtils.d("imageviewer", "save failed " + throwable);
                        }
                    });
        }
    }

    /**
     * Pager adapter that creates one PhotoView page per ImageBean and chooses each page's scale
     * type from the image's stored size.
     */
    class ImageAdapter extends PagerAdapter {

        private Context context;

        private List<ImageBean> list;

        public ImageAdapter(Context context, List<ImageBean> list) {
            this.context = context;
            this.list = list;
            // The screen size is read once here and reused for every page's scale decision.
            screenWidth = LayoutUtil.getScreenWidth(getActivity());
            screenHeight = LayoutUtil.getScreenHeight(getActivity());
        }

        private int screenWidth;

        private int screenHeight;

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own root view, which instantiateItem returns and
            // destroyItem removes.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.large_image_item, container, false);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
            photoView.enable();
            // Zero width or height means the size is unknown, so the image is centered. Otherwise
            // h is the height the image would need at full screen width. For a 1080 px screen and
            // an 800x1600 image, h = 1080*1600/800 = 2160. If that is at least the screen height,
            // FIT_START shows the tall image from its top edge; shorter images are centered.
            // Multiplying before dividing keeps the integer result precise.
            if (list.get(position).width == 0 || list.get(position).height == 0) {
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                int h = screenWidth * list.get(position).height / list.get(position).width;
                if (h < screenHeight) {
                    photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    photoView.setScaleType(ImageView.ScaleType.FIT_START);
                }
            }
            photoView.setMaxScale(4f);
            // Every page is added at full screen width and height.
            container.addView(view, LayoutUtil.getScreenWidth(getActivity()), LayoutUtil.getScreenHeight(getActivity()));
            String url = list.get(position).imageUrl;
            LogUtils.d("imageviewer", "url" + url);
            ImageLoader.getInstance(context).loadImageToView(context, url, photoView, R.drawable.transparent_drawable, list.get(position).type, true);
            // A single tap on the photo closes the whole viewer.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Serializable so an ArrayList of these can go into the Bundle through putSerializable. A
     * width or height of 0 marks the size as unknown, and type is passed straight to
     * loadImageToView.
     */
    public static class ImageBean implements Serializable {
        public String imageUrl;

        public int width;

        public int height;

        public int type;
    }
}
