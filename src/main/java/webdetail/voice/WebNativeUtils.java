/*
 * Derives the web view sizes on the detail page from the screen: the content height minus the
 * status bar and action bar. The collapsed height also subtracts a configured bottom margin and is
 * never negative. The step for each read-more click comes from a configured dp height or a ratio,
 * and is at least one content height.
 */
package webdetail.voice;

import android.content.Context;

import app.log.Logger;

import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;

import display.DisplayUtils;

public class WebNativeUtils {

    /**
     * 计算内容的高度（减去状态栏和Action bar的高度）
     */
    private static int computeContentHeight(Context context) {
        // Example: content 2340, status bar 80 and action bar 150 give 2110 px.
        return DisplayUtils.getContentHeight(context) - DisplayUtils.getStatusBarHeight(context) -
                context.getResources().getDimensionPixelSize(R.dimen.smart_info_actionBarHeight);
    }

    /**
     * 计算WebView默认收起的高度
     *
     * @return 内容高度减去状态栏、Action bar以及【展开继续阅读】预留间距后的高度，不小于0
     */
    public static int getWebViewCollapsedHeight(Context context) {
        int contentHeight = DisplayUtils.getContentHeight(context);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        int actionBarHeight = context.getResources().getDimensionPixelSize(R.dimen.smart_info_actionBarHeight);
        int rvHeight = contentHeight - statusBarHeight - actionBarHeight;

        //为【展开继续阅读】预留的间距
        int detailExpandTxtMarginBottom = ScreenUtils.dp2px(context, InfoStreamManager.getConfigBean().getDetailExpandTxtMarginBottom());
        Logger.debugFormat("WebNativeUtils", "getWebViewCollapsedHeight rvHeight:%d, contentHeight:%d, statusBarHeight:%d, actionBarHeight:%d, detailExpandTxtMarginBottom:%d",
                rvHeight, contentHeight, statusBarHeight, actionBarHeight, detailExpandTxtMarginBottom);

        // Example: 2110 px of usable height and a 40 dp margin at density 3 (120 px) give 1990; a
        // margin larger than the usable height gives 0.
        return Math.max(0, rvHeight - detailExpandTxtMarginBottom);
    }

    /**
     * 点击【展开继续阅读】按钮时，每次展开的高度；
     * 没有设置展开高度或屏幕比例时返回null
     */
    public static Integer getExpandTextHeight(Context context) {
        // A positive dp height takes precedence over the ratio. Both are raised to at least one
        // content height. Example with 2000 px of content: ratio 1.5 gives 3000, ratio 0.5 gives
        // 2000, and 500 dp at density 3 (1500 px) also gives 2000.
        Integer expandTextHeight = InfoStreamManager.getConfigBean().getExpandTextHeight();
        Float ratio = InfoStreamManager.getConfigBean().getExpandTextRatio();
        if (expandTextHeight != null && expandTextHeight > 0) {
            int height = ScreenUtils.dp2px(context, expandTextHeight);
            return Math.max(computeContentHeight(context), height);
        } else if (ratio != null && ratio > 0) {
            int webViewCollapsedHeight = computeContentHeight(context);
            return Math.max(webViewCollapsedHeight, (int) (webViewCollapsedHeight * ratio));
        } else {
            // When neither setting is positive the result is null, and the adapter then releases
            // the whole body on the first click.
            return null;
        }
    }


}
