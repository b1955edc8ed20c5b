/*
 * Static helpers for the info-stream UI: an animated reveal for ad views, a per-second countdown
 * on a handler, one-line debug labels for feed items, soft-keyboard and toast helpers, title text
 * with a clickable centered icon, and visibility tracking per calling module. The methods do not
 * call each other except setVisibility, which uses the private remove. The only state they keep
 * lives on views: setVisibility stores the list of modules hiding a view in a view tag. In
 * addAdView, a layout listener and a delayed height callback work together to grow the container
 * only after the ad has settled.
 */
package com.smart.system.infostream.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.commonlib.DensityUtils;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
import com.smart.system.infostream.common.SimpleHandler;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.entity.AdSdkNativeAd;
import com.smart.system.infostream.entity.InfoNewsApiExtra;
import com.smart.system.infostream.entity.InfoNewsBdExtra;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.entity.NewsCardItemAd;
import com.smart.system.infostream.entity.NewsEntryBean;
import com.smart.system.infostream.ui.widget.MyAdViewContainer;
import com.smart.system.infostream.widget.SwipeBackLayout;

import com.smart.system.commonlib.util.LogUtil;
import util.ValueHolder;
import app.channel.ClickableImageSpan;
import app.channel.InfoNewsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UiUtils {
    private static final String TAG = "UiUtils";

    /**
     * 添加广告View
     *
     * @param container     显示容器
     * @param adView        具体广告布局
     * @param minHeight     广告布局最小高度
     * @param lp            广告布局LayoutParams
     */
    public static void addAdView(String logTAG, MyAdViewContainer container,
                                 @NonNull View adView, int minHeight,
                                 ViewGroup.LayoutParams lp) {
        // The holder lets the height callback remove the layout listener, which is created after
        // the callback and stored below.
        final ValueHolder<View.OnLayoutChangeListener> finalLayoutChangeListener = new ValueHolder<>(null);

        // Runs 500 ms after the latest positive-height layout of adView. It detaches the layout
        // listener so later relayouts cannot start a second reveal. It then grows the container
        // from 0 to expectedHeight over 400 ms while fading it in.
        final FnRunnable<Integer> heightCallback = new FnRunnable<Integer>() {
            @Override
            public void call(@NonNull Integer expectedHeight) {
                DebugLogUtil.d(logTAG, "addAdView FnRunnable expectedHeight:%d", expectedHeight);
                // The holder starts out empty and is filled before the listener is attached, so
                // this only guards that initial null.
                if (finalLayoutChangeListener.get() != null) {
                    adView.removeOnLayoutChangeListener(finalLayoutChangeListener.get());
                }

                ValueAnimator animator = ValueAnimator.ofInt(0, expectedHeight);
                animator.addUpdateListener(animation -> {
                    int animatedValue = (int) animation.getAnimatedValue();
                    DebugLogUtil.d(logTAG,
                        "addAdView ValueAnimator expectedHeight:%d, animatedValue:%d, adView.getMeasuredHeight:%d",
                        expectedHeight, animatedValue, adView.getMeasuredHeight());

                    // The container's layout params must be MarginLayoutParams, or this cast
                    // throws on every animation frame.
                    ViewGroup.MarginLayoutParams cp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                    cp.height = animatedValue;
                    container.setLayoutParams(cp);
                    // Alpha follows the interpolated fraction, so the fade stays in step with the
                    // height: the container is half transparent when it is about half grown.
                    container.setAlpha(animation.getAnimatedFraction());
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        DebugLogUtil.d(logTAG, "addAdView onAnimationStart");
                        // Until the animation starts, the container stays at height 0 and alpha 0,
                        // as set at the end of addAdView.
                        container.setVisibility(View.VISIBLE);

                        // adView's layout params must be MarginLayoutParams here; they come from
                        // lp when it is added at the end of addAdView.
                        ViewGroup.MarginLayoutParams ap = (ViewGroup.MarginLayoutParams) adView.getLayoutParams();
                        // Clears any top margin carried in by lp, so the ad sits at the top of the
                        // container as it grows.
                        ap.topMargin = 0;
                        adView.setLayoutParams(ap);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        DebugLogUtil.d(logTAG, "addAdView onAnimationEnd");
                        ViewGroup.LayoutParams cp = container.getLayoutParams();
                        // After the reveal, the height goes back to WRAP_CONTENT so later size
                        // changes of the ad are followed instead of staying pinned at
                        // expectedHeight. Alpha is forced to exactly 1.
                        cp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        container.setAlpha(1f);
                        container.setLayoutParams(cp);
                    }
                });
                animator.setDuration(400);
                animator.start();
            }
        };
        // Each layout with a positive height cancels the pending callback and reposts it with the
        // newest height. A burst of layouts within 500 ms therefore leads to one reveal. Example:
        // with minHeight 300, a laid-out height of 180 gives 300 and a height of 450 gives 450.
        View.OnLayoutChangeListener listener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int height = bottom - top;
            DebugLogUtil.d(logTAG, "addAdView onLayoutChange height:%d", height);
            // Layouts with zero height, such as an ad that has not been measured yet, schedule
            // nothing.
            if (height > 0) {
                int expectedHeight = Math.max(minHeight, height);
                container.removeCallbacks(heightCallback);
                container.postDelayed(heightCallback.setArg(expectedHeight), 500);
            }
        };

        // Stored before the listener is attached, so the callback can always find it to remove it.
        finalLayoutChangeListener.set(listener);

        adView.addOnLayoutChangeListener(listener);

        // The container must already have layout params. It is collapsed and made transparent
        // before the ad is added, so nothing shows until the reveal runs.
        ViewGroup.LayoutParams cp = container.getLayoutParams();
        cp.height = 0;
        container.setLayoutParams(cp);
        container.setAlpha(0.0f);
        // Adding the view triggers a layout of adView, which fires the listener and starts the
        // chain.
        container.addView(adView, lp);
    }

    /**
     * Calls cb with count, count-1, down to 0, one second apart, with the first call one second
     * from now. Example: count 3 gives cb(3) at 1 s, cb(2) at 2 s, cb(1) at 3 s and cb(0) at 4 s.
     * A negative count does nothing.
     */
    public static void countDown(SimpleHandler handler, int count, FnRunnable<Integer> cb) {
        if (count >= 0) {
            // Checked again at every step, so destroying the handler stops the chain before the
            // next tick is posted.
            if (handler.isDestroyed()) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FnRunnable.call(cb, count);
                    if (count > 0) {
                        countDown(handler, count - 1, cb);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Only a Context that is itself an Activity yields a decor view. An application context, or a
     * wrapper around an activity, returns null.
     */
    public static ViewGroup getDecorView(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return (ViewGroup) activity.getWindow().getDecorView();
        }
        return null;
    }

    @Nullable
    public static String getDebugMessage(Object obj, @Nullable MultiChannel multiChannel, int position) {
        if (obj instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean newsBean = (InfoStreamNewsBean) obj;

            StringBuffer sb = new StringBuffer();
            if (newsBean.isAd()) {
                String adType = newsBean.isAppDownload() ? "下载类" : "";
                sb.append(String.format("[自带%s广告] ", adType));
            } else {

                //来源
                String sourceStr = newsBean.getDataSource() == 2 ? "百度_" + newsBean.getCpChannelId() :
                        "API_" + newsBean.getCpSrc() + "_" + newsBean.getCpChannelId() + "_" + "ID:" + newsBean.getId();
                sb.append("来源[");
                sb.append(sourceStr);
                sb.append("]");
                sb.append(" ");
            }

            //本地缓存
            if (newsBean.isFromCache()) {
                sb.append("[本地缓存]");
                sb.append(" ");
            }

            //使用场景
            // The scene number as the news bean carries it (0 = none).
            final String useSceneDesc = newsBean.getUseScene() != 0 ? "场景[" + newsBean.getUseScene() + "]" : null;
            if (useSceneDesc != null) {
                sb.append(useSceneDesc);
                sb.append(" ");
            }

            // The casts assume that source 1 carries InfoNewsApiExtra and source 2 carries
            // InfoNewsBdExtra. A different extra type throws ClassCastException.
            if (newsBean.getDataSource() == 1) {
                InfoNewsApiExtra newsExtra = (InfoNewsApiExtra) newsBean.getNewsExtra();
                //布局
                sb.append("布局[");
                sb.append(newsExtra.getDisplay());
                sb.append("-");
                sb.append(newsBean.getRealItemViewType());
                sb.append("] ");

                //广告配置
                sb.append("前Ad[");
                sb.append(newsExtra.getAdKeyBefore());
                sb.append("]");
                sb.append(" 后Ad[");
                sb.append(newsExtra.getAdKeyAfter());
                sb.append("] ");
            } else if (newsBean.getDataSource() == 2) {
                InfoNewsBdExtra newsExtra = (InfoNewsBdExtra) newsBean.getNewsExtra();
                //布局
                sb.append("布局[");
                sb.append(newsExtra.getType());
                sb.append("] ");
            }

            //资讯类型
            sb.append("资讯类型[");
            sb.append(newsBean.getNewsType());
            sb.append("] ");

            //已播报
            if (newsBean.isHasPlayTitleVoice()) {
                sb.append("[已播报] ");
            }

            //重复内容
            if (newsBean.getExpNewsBean() != null) {
                sb.append("[重复内容] ");
            }

            return sb.toString();
        } else if (obj instanceof NewsEntryBean) {
            NewsEntryBean entryBean = (NewsEntryBean) obj;

            StringBuffer sb = new StringBuffer();
            //顺序
            sb.append("[").append(position + 1).append("]").append("/").append("[").append(entryBean.getBatchIndex()).append("]").append(" ");

            sb.append(entryBean.getEntryCp()).append(" ");
            sb.append("期望代码位[").append(entryBean.getExpectContentPosId()).append("] ");
            sb.append("实际代码位[").append(entryBean.getRealContentPosId()).append("]");

            return sb.toString();
        } else if (obj instanceof NewsCardItemAd) {
            NewsCardItemAd cardItemAd = (NewsCardItemAd) obj;

            AdSdkNativeAd adSdkNativeAd = cardItemAd.getNativeAd();
            AdBaseView adBaseView = cardItemAd.getExpressAdView();


            StringBuffer sb = new StringBuffer();
            sb.append("Ad[").append(cardItemAd.getAdId()).append("]").append(" ");

            // The code labels render type 2 as returning elements and every other value as
            // returning a View. Native-ad details are added only for elements that have a native
            // ad.
            boolean isElement = cardItemAd.getRenderType() == 2;
            sb.append(isElement ? "[返回元素]" : "[返回View]").append(" ");
            if (isElement && adSdkNativeAd != null) {
                sb.append("[").append(adSdkNativeAd.getNetType()).append("]");
                sb.append("样式[").append(adSdkNativeAd.getAdStyleTypeString());
                if (adSdkNativeAd.getVideoView() != null) {
                    sb.append("-视频");
                }

                sb.append("] ").append(adSdkNativeAd.isUseCache() ? "来自缓存" : "实时加载").append(" ");
                sb.append("耗时[").append(adSdkNativeAd.getReqElapsedTime()).append("] ");
                sb.append("reqId[").append(adSdkNativeAd.getReqId()).append("] ");
            } else if (adBaseView != null) {
                sb.append("[").append(adBaseView.getNetType()).append("]");
            }
            // The requested width is appended in every branch, including when neither ad object is
            // present.
            sb.append("宽度[").append(cardItemAd.getReqAdWidthDp()).append("dp] ");

            return sb.toString();
        } else if (obj instanceof NewsCardItem) {
            NewsCardItem cardItem = (NewsCardItem) obj;

            StringBuffer sb = new StringBuffer();
            sb.append("[").append(position + 1).append("]").append("/").append("[").append(cardItem.getBatchIndex()).append("]").append(" ");
            return sb.toString();
        }
        return null;
    }

    /**
     * Returns the first argument that is neither null nor empty. Example: (null, "", "a", "b")
     * gives "a". It returns null when no argument qualifies or none are passed.
     */
    public static String getNonNullString(String... strings) {
        if (strings != null && strings.length > 0) {
            for (int i = 0; i < strings.length; i++) {
                String string = strings[i];
                if (!TextUtils.isEmpty(string)) {
                    return string;
                }
            }
        }
        return null;
    }

    @Nullable
    public static View getViewAtPosition(RecyclerView theView, int position) {
        if (theView != null) {
            RecyclerView.LayoutManager lm = theView.getLayoutManager();
            if (lm != null) {
                // findViewByPosition returns null when that adapter position is not currently laid
                // out, for example after it has scrolled off screen.
                return lm.findViewByPosition(position);
            }
        }
        return null;
    }

    public static void hideSoftInputFromWindow(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            try {
                // getCurrentFocus can be null. The resulting exception is caught and logged, so
                // with no focused view this does nothing.
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                DebugLogUtil.d(TAG, "hideSoftInputFromWindow", e);
            }
        }
    }

    /**
     * True only when a word limit is configured and the title is strictly longer than it, counted
     * in chars. Example: with a limit of 20, a 21-char title gives true and a 20-char title gives
     * false. A missing limit or a null title gives false.
     */
    public static boolean isTopTxtBottomImgReplaceTxtImg(@Nullable String title) {
        Integer words = InfoStreamManager.getConfig().getTopTxtBottomImgWords();
        boolean result = false;
        if (words != null && title != null) {
            result = title.length() > words;
        }
        return result;
    }

    /**
     * Keeps the first 3 and last 3 chars around "xxx". Example: "abcdefgh" becomes "abcxxxfgh". A
     * null string, or one of 6 chars or fewer, is returned unchanged.
     */
    public static String maskMiddle(String str) {
        if (str != null && str.length() > 6) {
            return str.substring(0, 3) + "xxx" + str.substring(str.length() - 3);
        }
        return str;
    }

    public static CharSequence newTitleSpannable(CharSequence title, Drawable drawable, View.OnClickListener listener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Two spaces: the image span covers only index 0, and the second space separates the icon
        // from the title.
        ssb.append("  ");
        // The span sizes and draws the drawable from its bounds, so they must be set before it is
        // used; drawable must not be null.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ssb.append(title);
        ssb.setSpan(new CenterImageSpan(drawable) {
            @Override
            public void onClick(View view) {
                DebugLogUtil.d("ClickableImageSpan", "点击图片");
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public static class CenterImageSpan extends ClickableImageSpan {
        public CenterImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start,
                         @IntRange(from = 0) int end, float x, int top, int y, int bottom,
                         @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // The text's vertical center is y + (ascent + descent) / 2, since ascent is negative.
            // Half the drawable's height is then subtracted; bounds.bottom serves as the height
            // because the top is 0. Example: y 100, ascent -40, descent 10 and bottom 20 give 85 -
            // 10 = 75, so the icon spans 75 to 95 and is centered at 85.
            int transY = (y + y + fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
            // save and restore keep the translation from carrying over to later drawing on the
            // same canvas.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }

        /**
         * Does nothing by default; newTitleSpannable overrides this to forward clicks to its
         * listener.
         */
        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Logs every fragment depth-first. Siblings share the same prefix, and the children of
     * fragment i get prefix + "-" + i. Example: starting with "0", the children of the second
     * fragment are logged as "0-1". The hex hash code tells instances of the same class apart.
     */
    public static void printFragments(String logTAG, FragmentManager fmgr, String indexPrefix) {
        List<Fragment> fragments = fmgr.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            View view = f.getView();
            LogUtil.logFormat(logTAG,
                    "%s --> %s-%s, isAdded[%s], isResumed[%s], isDetached[%s], isHidden[%s], isVisible[%s], view:%s, view.getVisibility[%d], view.isAttachedToWindow[%s]",
                    indexPrefix,
                    f.getClass().getName(), Integer.toHexString(f.hashCode()),
                    f.isAdded(),
                    f.isResumed(),
                    f.isDetached(),
                    f.isHidden(),
                    f.isVisible(),
                    view,
                    view != null ? view.getVisibility(): -1,
                    view != null && view.isAttachedToWindow()
            );
            // Recursion goes as deep as the fragments are nested. A fragment with no children adds
            // an empty pass.
            printFragments(logTAG, f.getChildFragmentManager(), indexPrefix + "-" + i);
        }
    }

    public static String resetBaiduClickUrlPrefersfontsize(String url, @Nullable CpuLpFontSize bdFontScale) {
        DebugLogUtil.d(TAG, "[设置百度url字号] bdFontScale:%s", bdFontScale);
        if (url != null && bdFontScale != null) {
            String finalUrl = url;
            // Any existing parameter is renamed to prefersfontsize2, so the appended value is the
            // only prefersfontsize key. Example: "...&prefersfontsize=2" with a new value of 3
            // becomes "...&prefersfontsize2=2&prefersfontsize=3".
            if (url.contains("prefersfontsize=")) {//去除原有的值
                finalUrl = finalUrl.replace("prefersfontsize=", "prefersfontsize2=");
                DebugLogUtil.d(TAG, "[设置百度url字号] url 去除原有prefersfontsize参数");
            }

            finalUrl = finalUrl + "&prefersfontsize=" + String.valueOf(bdFontScale.getValue());
            DebugLogUtil.d(TAG, "[设置百度url字号] url 追加prefersfontsize参数 final url:%s", finalUrl);
            return finalUrl;
        }
        // A null URL or a null scale returns the URL unchanged.
        return url;
    }

    /**
     * 重置View属性
     */
    public static void resetViewProperties(View view, Integer visibility, Float alpha, Float translationX, Float translationY) {
        // Null arguments leave that property unchanged. Visibility is applied last, after alpha
        // and the translations.
        if (view != null) {
            if (alpha != null) {
                view.setAlpha(alpha.floatValue());
            }

            if (translationX != null) {
                view.setTranslationX(translationX.floatValue());
            }

            if (translationY != null) {
                view.setTranslationY(translationY.floatValue());
            }

            if (visibility != null) {
                view.setVisibility(visibility.intValue());
            }
        }
    }

    public static void setSwipeEnable(SwipeBackLayout swipeBackLayout, boolean enable) {
        // On API 26 the call is skipped, so the disabled state set by settingSwipeBackLayout stays
        // in place.
        if (Build.VERSION.SDK_INT != 26) {
            swipeBackLayout.setSwipeEnable(enable);
        }
    }

    /**
     * @param invokerModuleName 当前调用模块名称
     */
    public static void setVisibility(View view, boolean visibility, @NonNull String invokerModuleName) {
        // The view tag holds the modules currently hiding the view. Example: A hides and B hides,
        // giving [A, B] and GONE. A then shows, leaving [B], and the view stays GONE. When B
        // shows, the list is empty and the view becomes VISIBLE.
        if (view == null) {
            return;
        }
        ArrayList<String> hideModuleNames = null;
        Object objHideReasons = view.getTag(R.id.smart_info_visibility_gone_reason);
        if (objHideReasons instanceof ArrayList) {
            hideModuleNames = (ArrayList<String>) objHideReasons;
        }

        if (visibility) {
            UiUtils.remove(hideModuleNames, invokerModuleName);
            // The view only becomes visible when no module still holds it hidden.
            if (ListUtils.isEmpty(hideModuleNames)) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (hideModuleNames == null) {
                hideModuleNames = new ArrayList<>();
                // The list is stored once and then changed in place, so later calls read and
                // update the same list.
                view.setTag(R.id.smart_info_visibility_gone_reason, hideModuleNames);
            }

            ListUtils.add(hideModuleNames, invokerModuleName);
            view.setVisibility(View.GONE);
        }
    }

    public static void settingSwipeBackLayout(SwipeBackLayout swipeBackLayout) {
        if (Build.VERSION.SDK_INT == 26) {//Android 8.0
            swipeBackLayout.setSwipeEnable(false);
        }
    }

    public static void showSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            try {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Toast showToast(Context context, String text, int duration) {
        Toast toast = new Toast(context);
        // Centered on screen, then moved up by 90 dp through the negative y offset.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, -DensityUtils.dp2px(context, 90));
        toast.setDuration(duration);

        TextView textView = new TextView(context);
        int padding = DensityUtils.dp2px(context, 12);
        textView.setPadding(padding, padding, padding, padding);
        // A semi-transparent black background with rounded corners behind white text.
        textView.setBackground(DrawableCreater.with(context).setColor(0x99000000).setCornerRadius(8).build());
        textView.setTextColor(0xffffffff);
        // getDimensionPixelSize has already converted the size to pixels, so the unit must be PX
        // to avoid scaling it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.smart_info_standard_textSize_18sp));
        textView.setText(text);
        // The width cap uses the shorter screen side, so it is the same in portrait and landscape.
        // Example: a 1080 by 2340 px screen at density 3 gives 1080 - 180 = 900 px.
        textView.setMaxWidth(Math.min(DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context)) - DensityUtils.dp2px(context, 60));
        toast.setView(textView);

        toast.show();
        // The toast is returned so callers can cancel it early.
        return toast;
    }

    public static CharSequence toBoldSpannableString(CharSequence msg) {
        SpannableString spannableString = new SpannableString(msg);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // INCLUSIVE_INCLUSIVE makes text later inserted at either end bold too.
        spannableString.setSpan(styleSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 计算当前最大的播放进度
     */
    public static int getMaxPlayPercent(long durationMillis, long maxPlayProgressMillis) {
        if (durationMillis > 0) {
            // Divides in float before multiplying by 100, then truncates. Example: 30000 of 120000
            // gives 25. The result is not clamped, so progress past the duration gives more than
            // 100.
            return (int) ((float) maxPlayProgressMillis / durationMillis * 100);
        }
        // Returns 1 instead of dividing when the duration is zero or negative.
        return 1;
    }

    /**
     * Tolerates a null collection or element, which setVisibility relies on when a view has no
     * hide list yet. Only one matching element is removed.
     */
    private static <E> void remove(Collection<E> collec, E theObj) {
        if (collec != null && theObj != null) {
            collec.remove(theObj);
        }
    }

    /**
     * Any value other than the three View constants maps to "UNKNOWN".
     */
    public static final String toVisibilityString(int visibility) {
        if (visibility == View.VISIBLE) {
            return "VISIBLE";
        } else if (visibility == View.INVISIBLE) {
            return "INVISIBLE";
        } else if (visibility == View.GONE) {
            return "GONE";
        } else {
            return "UNKNOWN";
        }
    }
}
