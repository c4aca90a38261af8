/*
 * Static helpers for an Android client: list, map and collection checks, number-to-text formatting
 * in plain, K and 万 units, RecyclerView scrolling, image orientation and URL rewriting, and
 * sharing. The screenshot methods form the main flow. They prepare a view on the caller's thread
 * and draw it into a bitmap on an RxJava io thread. They stamp a watermark through
 * addWaterMarkIcon and save a JPEG through PhotoUtils. Back on the main thread they dismiss the
 * progress dialog shown at the start and hand the file path to a callback. shareForScreenshot and
 * getCommonShareCallback plug into that callback to open the share screen with the image path, and
 * the class holds no mutable state since every member is static.
 */
package com.tortatix.esports.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tools.utils.LayoutUtil;
import com.tools.utils.LogUtils;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.SettingManager;
import com.tortatix.esports.bean.ShareBean;
import com.tortatix.esports.ui.base.common.ESportShareActivity;
import com.tortatix.esports.ui.base.ui.Shareable;
import com.tortatix.esports.ui.home.main.ImageFramgment;
import com.tortatix.esports.ui.post.gallery.util.PhotoUtils;
import com.tortatix.esports.ui.widget.recyclerview.DividerItemDecoration;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 工具类
 */
public class PwrdUtil {

    private static final String AES_MODE_ECB_PKC5 = "AES/ECB/PKCS5Padding";

    /**
     * True only when both lists are non-null, of equal size and equal element by element through
     * equals; a null element in list1 throws when its equals is called.
     */
    public static <T1, T2> boolean isListEquals(List<T1> list1, List<T2> list2) {
        boolean result = false;
        if (list1 != null && list2 != null && list1.getClass().getComponentType() == list2.getClass().getComponentType()) {
            int len1 = list1.size();
            int len2 = list2.size();
            if (len1 == len2) {
                // Stops at the first mismatched index, returning the still-false result.
                for (int i = 0; i < len1; i++)
                    if (!list1.get(i).equals(list2.get(i)))
                        return result;
                result = true;
            }
        }
        return result;
    }

    /**
     * Like isListEquals but compares elements through compareTo, so elements that compare as 0
     * count as equal even where equals would differ; two null lists give false.
     */
    public static <T extends Comparable<T>> boolean isListCompareEquals(List<T> list1, List<T> list2) {
        boolean result = false;

        if (list1 != null && list2 != null) {
            int len1 = list1.size();
            int len2 = list2.size();
            if (len1 == len2) {
                for (int i = 0; i < len1; i++) {
                    if (list1.get(i).compareTo(list2.get(i)) != 0)
                        return false;
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * A null map counts as empty, so callers need no separate null check.
     */
    public static <K, V> boolean isMapEmpty(Map<K, V> map) {
        return map == null || map.size() == 0;
    }

    public static boolean isCollectionEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * Returns 0 for a null collection instead of throwing.
     */
    public static int getCollectionSize(Collection collection) {
        return (collection == null || collection.size() == 0) ? 0 : collection.size();
    }

    /**
     * True when the reference itself is null or its referent has been cleared.
     */
    public static <T> boolean isWeakRefNull(WeakReference<T> weakReference) {
        return weakReference == null || weakReference.get() == null;
    }

    /**
     * Null or empty input yields the literal text "null" instead of an empty string.
     */
    public static String getValidStr(String str) {
        return TextUtils.isEmpty(str) ? "null" : str;
    }

    /**
     * Scrolls to position after clamping it into [0, itemCount - 1]; the layout manager must be a
     * LinearLayoutManager or the cast throws. When the target is more than 15 items from the first
     * visible item, it first jumps without animation to 15 items short of the target, so the
     * smooth scroll only animates the last stretch.
     */
    public static void scrollToRecyclerPosition(Context context, final RecyclerView recyclerView, int position) {

        int end = recyclerView.getAdapter().getItemCount();
        // With an empty adapter end is 0, so this clamp is skipped and only the negative check
        // below can change position.
        if (position >= end && end > 0) {
            position = end - 1;
        }
        if (position < 0) {
            position = 0;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int curPos = layoutManager.findFirstVisibleItemPosition();

        final int distance = 15;
        // Example: first visible 100, target 10: jump to 25, then smooth scroll up to 10.
        if ((curPos - position) > distance) {
            recyclerView.scrollToPosition(position + distance);
            recyclerView.smoothScrollToPosition(position);
        } else if (curPos - position < -distance) {
            // Example: first visible 0, target 50: jump to 35, then smooth scroll down to 50.
            recyclerView.scrollToPosition(position - distance);
            final int finalPos = position;
            // The smooth scroll is posted 5 ms later on the main thread so it starts after the
            // jump; finalPos copies position because the anonymous class needs an effectively
            // final value.
            Observable.just(position)
                    .delay(5, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            recyclerView.smoothScrollToPosition(finalPos);
                        }
                    });
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * 读取图片的旋转角度
     *
     * @param path 图片路径
     * @return 旋转角度
     */
    public static int readPictureDegree(String path) {
        // Maps the EXIF orientation tag to clockwise degrees; normal, missing or other
        // orientations such as flips give 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // An unreadable file or path is logged and yields 0.
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the app's ApplicationInfo; any exception is swallowed and
     * reported as not debuggable.
     */
    public static boolean isApkDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }

    //截图最大高度
    private static final int OVER_HEIGHT_LIMIT = 16384;

    public static DividerItemDecoration getCommonDivider(Context context) {

        // Orientation 1, 0.5 dp thick in both height and width, converted to pixels through
        // LayoutUtil.
        return new DividerItemDecoration.Builder(context).setOrientation(1)
                .setHeight(LayoutUtil.GetPixelByDIP(context, 0.5f))
                .setWidth(LayoutUtil.GetPixelByDIP(context, 0.5f)).build();

    }

    public static DividerItemDecoration getCommonDataDivider(Context context) {

        // Same as getCommonDivider plus the data_divider color.
        return new DividerItemDecoration.Builder(context).setOrientation(1)
                .setDivider(R.color.data_divider)
                .setHeight(LayoutUtil.GetPixelByDIP(context, 0.5f))
                .setWidth(LayoutUtil.GetPixelByDIP(context, 0.5f)).build();

    }

    /**
     * 数量格式化，超过10万显示10万+
     *
     * @param count
     * @return
     */
    public static String getCount(int count) {
        String countStr;
        // Ranges: 0 gives "0", 1..9999 are shown as-is, 10000..99999 appear in 万 with at most one
        // decimal, exactly 100000 gives "10万" and anything larger gives "10万+".
        if (count == 0) {
            countStr = "0";
        } else if (count > 0 && count <= 9999) {
            countStr = String.valueOf(count);
        } else if (count > 9999 && count <= 99999) {
            // Example: 12345 → 1.2345 → ".#" → "1.2万"; the pattern drops a trailing .0, so 20000 →
            // "2万".
            double countD = (double) count / 10000;
            DecimalFormat decimalFormat = new DecimalFormat(".#");
            countStr = decimalFormat.format(countD) + "万";
        } else if (count == 100000) {
            countStr = "10万";
        } else {
            countStr = "10万+";
        }
        return countStr;
    }

    /**
     * 数量格式化，以万为单位
     *
     * @param count
     * @return
     */
    public static String get10ThousandCount(int count) {
        String countStr;
        // Unlike getCount there is no upper cap: 1234567 → 123.4567 → "123.5万".
        if (count == 0) {
            countStr = "0";
        } else if (count > 0 && count < 10000) {
            countStr = String.valueOf(count);
        } else {
            double countD = (double) count / 10000;
            DecimalFormat decimalFormat = new DecimalFormat(".#");
            countStr = decimalFormat.format(countD) + "万";
        }
        return countStr;
    }

    /**
     * Same check as isApkDebuggable, but the exception is logged before returning false.
     */
    public static boolean isApkDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            LogUtils.e("PwrdUtil.class", e);
        }
        return false;
    }

    public static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
        // Both conditions reported by the IWXAPI object must hold; context is not used.
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    /**
     * Scans every installed package for one fixed package name; a null package list gives false.
     */
    public static boolean isQQClientAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String int2Str(int d) {
        // Formats with the default locale, so the digit characters follow that locale.
        return String.format(Locale.getDefault(), "%d", d);
    }

    public static String decimalToStr(double d) {
        // One decimal, rounded: 3.14159 → "3.1".
        return String.format(Locale.getDefault(), "%.1f", d);
    }

    public static String decimalToPer(double d) {
        // d is already a percentage: 12.34 → "12.3%".
        return String.format(Locale.getDefault(), "%.1f", d) + "%";
    }

    /**
     * Divides by 1000 and keeps one decimal: 1234 → "1.2K", 500 → "0.5K".
     */
    public static String numToK(double num) {
        DecimalFormat df = new DecimalFormat("######0.0");
        return df.format(num / 1000) + "K";
    }

    /**
     * Always in 万 units, even below 10000: 15000 → "1.5万", 3000 → "0.3万".
     */
    public static String numToW(int num) {
        DecimalFormat df = new DecimalFormat("######0.0");
        double count = (double) num / 10000;
        return df.format(count) + "万";
    }

    public static String numToW2(int num) {
        String result;
        // From 10000 upward it shows two decimals in 万, so 15000 → "1.50万"; below that it returns
        // the plain integer.
        if (num >= 10000) {
            DecimalFormat df = new DecimalFormat("######0.00");
            double count = (double) num / 10000;
            result = df.format(count) + "万";
        } else {
            result = "" + num;
        }
        return result;
    }

    public static String formatNum1(double num) {
        // Always one decimal digit: 2 → "2.0".
        DecimalFormat df = new DecimalFormat("######0.0");
        return df.format(num);
    }

    public static String formatNum1(String num) {
        // Parses with Double.valueOf, so non-numeric text throws NumberFormatException and null
        // throws NullPointerException.
        double data = Double.valueOf(num);
        DecimalFormat df = new DecimalFormat("######0.0");
        return df.format(data);
    }

    public static String formatNum2(double num) {
        // Two decimals: 2 → "2.00".
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(num);
    }

    public static String formatNum3(String str) {
        // The cast truncates toward zero rather than rounding: "3.9" → "3", "-3.9" → "-3".
        double num = Double.valueOf(str);
        int intNum = (int) num;
        return "" + intNum;
    }

    public static String formatToRate(double num) {
        // num is a fraction: 0.1234 → 12.34 → "12.3%".
        DecimalFormat df = new DecimalFormat("######0.0");
        double rate = num * 100;
        return df.format(rate) + "%";
    }

    public static String formatToRate2(double num) {
        // Two decimals: 0.125 → "12.50%".
        DecimalFormat df = new DecimalFormat("######0.00");
        double rate = num * 100;
        return df.format(rate) + "%";
    }

    public static void screenshot(final Activity activity, final Shareable.shareCallBack callBack) {
        // Captures the activity's whole window. The progress dialog shown here is dismissed in
        // both onError and onNext. The saved JPEG is also added to the gallery inside the
        // background step. onError only logs, so callBack is not reached on failure.
        final View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        ProgressUtils.showProgress(activity, R.string.in_screenshot);

        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {

                // The size is read at run time on the io thread; ARGB_8888 keeps full color with
                // alpha.
                Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                try {
                    // Rethrown so the failure reaches onError instead of producing a blank image.
                    decorView.draw(canvas);
                } catch (Exception e) {
                    throw e;
                }

                // The watermark uses the decor view size, so it sits at the bottom-right of the
                // full capture.
                addWaterMarkIcon(activity, canvas, decorView.getWidth(), decorView.getHeight());

                String path = PhotoUtils.getScreenShotPath();
                PhotoUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, new File(path));
                PhotoUtils.galleryAddPic(activity, path);
                return path;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtils.dismissProgress();
                // The activity class name is the log tag; the fallback tag covers a null activity.
                LogUtils.e(activity != null ? activity.getClass().getSimpleName() : "pwrdutil", e);
            }

            @Override
            public void onNext(String s) {
                ProgressUtils.dismissProgress();
                if (callBack != null) {
                    callBack.callBack(s);
                }
            }
        });
    }

    /**
     * 截取view的图片
     *
     * @param shareView
     */
    public static void screenshot(View shareView) {
        // Same as the two-argument form without a completion callback.
        screenshot(shareView, null);
    }


    /**
     * 截取view的图片
     *
     * @param shareView
     * @param callback
     */
    public static void screenshot(View shareView, final Shareable.shareCallBack callback) {
        // Delegates with no header view.
        screenshot(shareView, null, callback);
    }

    /**
     * 截取view的图片，并在顶部绘制headerView
     *
     * @param shareView
     * @param headerView
     * @param callback
     */
    public static void screenshot(final View shareView, final View headerView, final Shareable.shareCallBack callback) {

        // Captures shareView, optionally with headerView drawn above it, into one image. The
        // original size and scroll are recorded first so onNext can restore the view after a
        // WebView or unmeasured view was re-measured to its full content height. The view part is
        // capped at OVER_HEIGHT_LIMIT (16384 px) and the header adds on top. A null shareView does
        // nothing, and the callback is then never called.
        final int originHeight;
        final int originWidth;
        final int scrollY;
        int headerViewHeight = 0;
        if (headerView != null) {
            //mHeaderView没有经过layout测量，宽高将为空
            if (headerView.getMeasuredWidth() <= 0 || headerView.getMeasuredHeight() <= 0) {
                // UNSPECIFIED specs let the header take its natural size.
                headerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }
            headerViewHeight = headerView.getMeasuredHeight();
        }

        if (shareView != null) {
            // Starts as the current height and is replaced only when the view is re-measured
            // below.
            int targetHeight = shareView.getMeasuredHeight();
            // webview 或未测量的view 重新测量完整高度
            originHeight = shareView.getMeasuredHeight();
            originWidth = shareView.getMeasuredWidth();
            scrollY = shareView.getScrollY();
            // WebViews and views not yet measured are measured with no limit so their full content
            // height is known, then laid out from the top to that height.
            if (shareView instanceof WebView || shareView.getMeasuredWidth() == 0 || shareView.getMeasuredHeight() == 0) {
                shareView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Example: content 20000 px tall is laid out and captured at 16384.
                if (shareView.getMeasuredHeight() > OVER_HEIGHT_LIMIT) {
                    targetHeight = OVER_HEIGHT_LIMIT;
                } else {
                    targetHeight = shareView.getMeasuredHeight();
                }
                shareView.layout(0, 0, shareView.getMeasuredWidth(), targetHeight);
            }

            shareView.setDrawingCacheEnabled(true);
            shareView.buildDrawingCache();
            // This progress dialog is dismissed in onError or onNext.
            ProgressUtils.showProgress(shareView.getContext(), R.string.in_screenshot);

            // Copies into finals for the anonymous Callable and Subscriber.
            final int callHeaderViewHeight = headerViewHeight;
            final int callTargetHeight = targetHeight;
            final int callOriginHeight = originHeight;
            final int callOriginWidth = originWidth;
            final int callScrollY = scrollY;

            Observable.fromCallable(new Callable<String>() {
                @Override
                public String call() throws Exception {

                    // Example: target 2000 plus header 120 gives a bitmap 2120 tall; RGB_565 uses
                    // half the memory per pixel of ARGB_8888 and has no alpha.
                    int bitmapHeight = callTargetHeight + callHeaderViewHeight;
                    Bitmap bitmap = Bitmap.createBitmap(shareView.getMeasuredWidth(), bitmapHeight, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);

                    // save and restore scope the translate, so the header below is drawn at the
                    // top with no offset.
                    canvas.save();

                    //shareView下移，为头部留出空间
                    canvas.translate(0, callHeaderViewHeight);

                    try {
                        shareView.draw(canvas);
                    } catch (Exception e) {
                        // Rethrown so onError shows the retry toast.
                        throw e;
                    }
                    canvas.restore();

                    if (headerView != null) {
                        //单独画悬浮view
                        headerView.draw(canvas);
                    }

                    // The watermark is placed against the whole bitmap, header included.
                    addWaterMarkIcon(shareView.getContext(), canvas, bitmap.getWidth(), bitmap.getHeight());

                    String bitmapPath = PhotoUtils.getScreenShotPath();

                    PhotoUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, new File(bitmapPath));

                    return bitmapPath;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ProgressUtils.dismissProgress();
                    // Failure shows a toast as well as logging, unlike the activity variant.
                    ToastUtils.getInstance(shareView.getContext()).showToast(R.string.share_fail_retry);
                    LogUtils.e("screenshot", e);
                }

                @Override
                public void onNext(String s) {
                    // Here gallery registration runs on the main thread after saving, whereas the
                    // activity variant does it in the background.
                    PhotoUtils.galleryAddPic(shareView.getContext(), s);
                    ProgressUtils.dismissProgress();

                    // The recorded size and scroll are restored only if the measured height
                    // changed; a view that was originally zero-height keeps its new layout.
                    if (callOriginHeight != 0 && shareView.getMeasuredHeight() != callOriginHeight) {
                        shareView.measure(View.MeasureSpec.makeMeasureSpec(callOriginWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(callOriginHeight, View.MeasureSpec.EXACTLY));
                        shareView.layout(0, 0, callOriginWidth, callOriginHeight);
                        shareView.scrollTo(0, callScrollY);
                    }

                    if (callback != null) {
                        // The callback receives the saved JPEG path.
                        callback.callBack(s);
                    }
                }
            });
        }
    }

    public static void drawTitle(Context context, Canvas canvas, String title) {
        // Draws the title in white at text_size_18, with its baseline at the title_height
        // dimension and x computed from screen width and measured text length.
        Paint p = new Paint();
        //设置字体大小
        p.setTextSize(context.getResources().getDimension(R.dimen.text_size_18));
        p.setColor(context.getResources().getColor(R.color.white));
        p.setTextAlign(Paint.Align.CENTER);
        float len = p.measureText(title);

        canvas.drawText(title, (LayoutUtil.getScreenWidth(context) - len) / 2, context.getResources().getDimension(R.dimen.title_height), p);
    }


    public static <T> Observable<T> safeDo(T obj, long time) {
        // Wraps obj in a one-item Observable with throttleFirst over time ms, subscribed on the
        // main thread.
        return Observable.just(obj).throttleFirst(time, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread());
    }

    public static String decimalCommonFormat(double data) {
        // Up to one decimal with a trailing zero dropped: 2.0 → "2", 2.5 → "2.5".
        DecimalFormat df = new DecimalFormat("######0.#");
        String format = df.format(data);
        return format;
    }

    public static int sortAttr(int flag, double... array) {
        // Compares the first half of array with the second half pair by pair (i against mid + i),
        // after multiplying both by flag. The first pair differing by at least 0.0000005 decides
        // the result: -1 when the first-half value is larger, 1 otherwise, and 0 if all pairs
        // match. A flag of -1 reverses the order. Example: flag 1 with {3, 7, 2, 9}: 3 vs 2 gives
        // -1.
        int len = array.length;

        // An empty or odd-length array cannot be split into pairs, so it throws.
        if (len <= 0 || (len & 1) == 1) {
            throw new IllegalArgumentException("len can't be odd or zero");
        }

        int mid = len / 2;
        for (int i = 0; i < mid; i++) {
            double data1 = array[i] * flag;
            double data2 = array[mid + i] * flag;
            if (Math.abs(data1 - data2) < 0.0000005f) {
                continue;
            }

            return data1 > data2 ? -1 : 1;
        }

        return 0;
    }

    public static String getGameMode(int mode) {
        // Mode numbers not listed below keep this default name.
        String modeName = "未知模式";
        if (mode == 1) {
            modeName = "全阵容选择";
        } else if (mode == 2) {
            modeName = "队长模式";
        } else if (mode == 3) {
            modeName = "随机征召";
        } else if (mode == 4) {
            modeName = "单一征召";
        } else if (mode == 5) {
            modeName = "全英雄随机";
        } else if (mode == 16) {
            modeName = "队长征召";
        } else if (mode == 22) {
            modeName = "全英雄选择";
        }
        return modeName;
    }

    public static int getRankType(String type) {
        // Unknown keys map to 0, the same as "kda"; a null type throws NullPointerException from
        // the string switch.
        int rankType = 0;
        switch (type) {
            case "kda":
                rankType = 0;
                break;
            case "killSoliders":
                rankType = 1;
                break;
            case "level":
                rankType = 2;
                break;
            case "expPerMin":
                rankType = 3;
                break;
            case "goldPerMin":
                rankType = 4;
                break;
            case "goldLeft":
                rankType = 5;
                break;
            case "gold":
                rankType = 6;
                break;
        }
        return rankType;
    }

    public static void shareForScreenshot(final Activity activity, final String content) {
        // Takes a window screenshot and, once it is saved, opens ESportShareActivity with the
        // image path, the given text, empty id and title, and a fixed share link.
        screenshot(activity, new Shareable.shareCallBack() {
            @Override
            public void callBack(String path) {
                ShareBean shareBean = new ShareBean();
                shareBean.setImg(path);
                shareBean.setId("");
                shareBean.setTitle("");
                shareBean.setText(content);
                shareBean.setUrl("http://www.app-share.example/app/");
                ESportShareActivity.start(activity, shareBean, true);
            }
        });
    }

    public static Shareable.shareCallBack getCommonShareCallback(final Activity activity, final String content) {
        // Builds the same share callback as shareForScreenshot, for use with the view-based
        // screenshot methods.
        return new Shareable.shareCallBack() {
            @Override
            public void callBack(String path) {
                ShareBean shareBean = new ShareBean();
                shareBean.setImg(path);
                shareBean.setId("");
                shareBean.setTitle("");
                shareBean.setText(content);
                shareBean.setUrl("http://www.app-share.example/app/");
                ESportShareActivity.start(activity, shareBean, true);
            }
        };
    }

    /**
     * Path segment that marks the square variant of an image URL.
     */
    private static final String SQUARE = "square/";


    public static String getSquareIcon(String iconUrl) {
        // Inserts "square/" before the last path segment unless it is already present: "a/b/c.png"
        // → "a/b/square/c.png"; null, empty and slash-free URLs come back unchanged.
        if (TextUtils.isEmpty(iconUrl)) {
            return iconUrl;
        }

        if (iconUrl.contains(SQUARE)) {
            return iconUrl;
        }

        int index = iconUrl.lastIndexOf("/");
        if (index != -1) {
            iconUrl = iconUrl.substring(0, index + 1) + SQUARE + iconUrl.substring(index + 1);
        }

        return iconUrl;
    }

    /**
     * 去掉图片地址中的square/
     *
     * @param iconUrl
     * @return
     */
    public static String getRectIcon(String iconUrl) {
        // Removes every "square/" occurrence, undoing getSquareIcon: "a/b/square/c.png" →
        // "a/b/c.png".
        if (TextUtils.isEmpty(iconUrl)) {
            return iconUrl;
        }

        if (iconUrl.contains(SQUARE)) {
            iconUrl = iconUrl.replace(SQUARE, "");
        }
        return iconUrl;
    }

    public static void addWaterMarkIcon(Context context, Canvas canvas, int bitnmapWidth, int bitmapHeight) {
        // Places the water_mark_icon drawable as a 306×141 px box, 50 px in from the right and
        // bottom edges. Example: a 1080×1920 bitmap gives bounds (724, 1729, 1030, 1870).
        final int bottomMargin = 50;
        final int rightMargin = 50;
        final int waterWidth = 306;
        final int waterHeight = 141;
        Drawable drawable = ApiUtils.getDrawable(context, R.drawable.water_mark_icon);
        drawable.setBounds(bitnmapWidth - rightMargin - waterWidth, bitmapHeight - bottomMargin - waterHeight, bitnmapWidth - rightMargin, bitmapHeight - bottomMargin);
        drawable.draw(canvas);
    }

    public static CharSequence getKDAStr(Context context, String k, String d, String a) {
        // Builds "k/d/a" with k green, d red, a yellow and both slashes gray; the + "" turns a
        // null argument into the text "null".
        int kColor = context.getResources().getColor(R.color.green_00ff02);
        int dColor = context.getResources().getColor(R.color.red_ff2e2f);
        int aColor = context.getResources().getColor(R.color.yellow_fde906);

        int slashColor = context.getResources().getColor(R.color.gray_63);

        SpannableString dividerSpan = new SpannableString("/");
        dividerSpan.setSpan(new ForegroundColorSpan(slashColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        SpannableString kStr = new SpannableString(k + "");
        kStr.setSpan(new ForegroundColorSpan(kColor), 0, kStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(kStr).append(dividerSpan);

        SpannableString dStr = new SpannableString(d + "");
        dStr.setSpan(new ForegroundColorSpan(dColor), 0, dStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(dStr).append(dividerSpan);

        SpannableString aStr = new SpannableString(a + "");
        aStr.setSpan(new ForegroundColorSpan(aColor), 0, aStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(aStr);
        return spannableStringBuilder;
    }

    public static boolean isContextValid(Context context) {
        // Null is invalid, an Activity is valid until it is finishing, and any other Context
        // counts as valid.
        if (context == null) {
            return false;
        }
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    public static boolean isNeedPush(Context context, int type) {
        // Maps a push type to its user setting: 7 to match, 1 and 4 to official, 2 and 3 to new
        // comments, 5 and 6 to info; any other type is not pushed.
        boolean needPush;
        SettingManager settingManager = SettingManager.getInstance(context);
        switch (type) {
            case 7: {
                needPush = settingManager.isPushMatch();
                break;
            }
            case 1:
            case 4: {
                needPush = settingManager.isPushOfficial();
                break;
            }
            case 2:
            case 3: {
                needPush = settingManager.isPushNewComment();
                break;
            }
            case 5:
            case 6: {
                needPush = settingManager.isPushInfo();
                break;
            }
            default:
                needPush = false;
                break;
        }
        return needPush;
    }

    public static void startImageActivity(Context context, String url) {
        // Opens the image viewer with a one-item list of type 0 holding url, starting at index 0,
        // under the "image" and "index" bundle keys.
        ArrayList<ImageFramgment.ImageBean> images = new ArrayList<>();
        ImageFramgment.ImageBean imageBean = new ImageFramgment.ImageBean();
        imageBean.imageUrl = url;
        imageBean.type = 0;
        images.add(imageBean);

        Bundle args = new Bundle();
        args.putSerializable("image", images);
        args.putInt("index", 0);
        StartActHelper.startImageAct(context, ImageFramgment.class.getName(), args);
    }
}
