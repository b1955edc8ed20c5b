/*
 * Chooses how to open this app's comment or detail page in the phone's own app store, keyed by a
 * brand string. createComment first checks that the brand is one of four lower-case names and that
 * the matching store package is installed, then returns that store's Comment, or null otherwise.
 * Each Comment pairs isAvailable, which compares the store's installed version code with a
 * minimum, and openComment, which fires an ACTION_VIEW intent pinned to that store's package. Only
 * the OPPO variant catches launch failures and turns them into false; the others return true once
 * startActivity returns.
 */
package com.smart.app.jijia.xin.todayBigLook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.Nullable;

import com.smart.app.jijia.xin.todayBigLook.utils.AppUtils;

/**
 * 根据手机品牌创建对应应用商店的评论入口
 */
public class AppStoreCommentFactory {

    /**
     * The comparison is exact and case-sensitive, so "OPPO" or "Xiaomi" do not match, and a null
     * brand returns false because equals is called on the literal.
     */
    private static boolean isBrandSupported(String brand) {
        return ("oppo".equals(brand) && isMarketInstalled(AppMarket.OPPO))
                || ("vivo".equals(brand) && isMarketInstalled(AppMarket.VIVO))
                || ("xiaomi".equals(brand) && isMarketInstalled(AppMarket.XiaoMi))
                || ("huawei".equals(brand) && isMarketInstalled(AppMarket.HuaWei));
    }

    @Nullable
    public static Comment createComment(String brand) {
        // A recognised brand whose store is not installed fails the check above, so it falls
        // through to null just like an unknown brand.
        if (isBrandSupported(brand)) {
            if ("oppo".equals(brand)) {
                return new OppoComment();
            } else if ("vivo".equals(brand)) {
                return new VivoComment();
            } else if ("huawei".equals(brand)) {
                return new HuaweiComment();
            } else if ("xiaomi".equals(brand)) {
                return new XiaomiComment();
            }
        }
        // Reached for unknown, null or differently cased brands and for brands whose store is
        // missing; callers must handle null.
        return null;
    }

    /**
     * Uses the application context held in AppHolder.sAppContext, so no Activity is needed; the
     * package name to look up comes from appMarket.getValue().
     */
    private static boolean isMarketInstalled(AppMarket appMarket) {
        return AppUtils.isAppInstalled(AppHolder.sAppContext, appMarket.getValue());
    }

    public interface Comment {
        boolean openComment(Activity activity);

        boolean isAvailable(Activity activity);
    }

    /**
     * 跳转到OPPO应用商店的开发者评论页
     */
    private final static class OppoComment implements Comment {

        /**
         * Pins the VIEW intent to one store package and starts it for a result with request code
         * 100. Any exception thrown while starting, such as no activity handling the oaps link, is
         * printed and reported as false instead of propagating.
         */
        private boolean startMarketIntent(Activity activity, Uri uri, String packageName) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setPackage(packageName);
                intent.setData(uri);
                activity.startActivityForResult(intent, 100);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        public boolean openComment(Activity activity) {
            // The deep link carries this app's own package name, taken at run time from the
            // activity, so the comment page targets the calling app.
            String url = "oaps://mk/developer/comment?pkg=" + activity.getPackageName();
            // 先尝试 com.oppo.market，再尝试 com.heytap.market
            int minOppoMarketVersion = 84000;
            // com.oppo.market wins whenever it reaches 84000; com.heytap.market is only tried
            // otherwise. For example, oppo market at 83000 and heytap market at 85000 opens
            // heytap.
            if (AppUtils.getVersionCode(activity, "com.oppo.market") >= minOppoMarketVersion) {
                return startMarketIntent(activity, Uri.parse(url), "com.oppo.market");
            } else {
                int minHeytapMarketVersion = 84000;

                if (AppUtils.getVersionCode(activity, "com.heytap.market") >= minHeytapMarketVersion) {
                    return startMarketIntent(activity, Uri.parse(url), "com.heytap.market");
                }
            }

            // Returned when neither store reaches version 84000, so no intent is fired.
            return false;
        }

        @Override
        public boolean isAvailable(Activity activity) {
            final int minVersionCode = 84000;
            // Same 84000 threshold as openComment, so a true result here means openComment has a
            // store it will try.
            return AppUtils.getVersionCode(activity, "com.heytap.market") >= minVersionCode
                    || AppUtils.getVersionCode(activity, "com.oppo.market") >= minVersionCode;
        }
    }

    /**
     * 跳转到vivo应用商店的详情页并唤起评论，需要商店版本不低于 5020
     */
    private final static class VivoComment implements Comment {

        @Override
        @SuppressWarnings("SameReturnValue")
        public boolean openComment(Activity activity) {
            // The package id is hard-coded here rather than read from the activity, and the extra
            // th_name=need_comment parameter is passed along to the store.
            Uri parse = Uri.parse("market://details?id=com.smart.app.jijia.xin.todayBigLook&th_name=need_comment");
            Intent intent = new Intent(Intent.ACTION_VIEW, parse);
            // 限定vivo应用商店打开
            intent.setPackage("com.bbk.appstore");
            // There is no try/catch, so the method returns true whenever startActivity returns
            // normally.
            activity.startActivity(intent);
            return true;
        }

        @Override
        public boolean isAvailable(Activity activity) {
            // The vivo store must report at least version code 5020 for this entry to count as
            // available.
            int minVersionCode = 5020;
            return AppUtils.getVersionCode(activity, "com.bbk.appstore") >= minVersionCode;
        }
    }

    private final static class XiaomiComment implements Comment {

        @Override
        @SuppressWarnings("SameReturnValue")
        public boolean openComment(Activity activity) {
            Uri parse = Uri.parse("market://details?id=com.smart.app.jijia.xin.todayBigLook");
            Intent intent = new Intent(Intent.ACTION_VIEW, parse);
            intent.setPackage("com.xiaomi.market");
            activity.startActivity(intent);
            return true;
        }

        @Override
        public boolean isAvailable(Activity activity) {
            // A threshold of 1 means any installed version code of 1 or more passes.
            return AppUtils.getVersionCode(activity, "com.xiaomi.market") >= 1;
        }
    }

    private final static class HuaweiComment implements Comment {

        @Override
        @SuppressWarnings("SameReturnValue")
        public boolean openComment(Activity activity) {
            // Opens the detail page with the app's package id as both id and th_name, pinned to
            // the Huawei store package.
            Uri parse = Uri.parse("market://details?id=com.smart.app.jijia.xin.todayBigLook&th_name=com.smart.app.jijia.xin.todayBigLook");
            Intent intent = new Intent(Intent.ACTION_VIEW, parse);
            // 限定华为应用商店打开
            intent.setPackage("com.huawei.appmarket");
            activity.startActivity(intent);
            return true;
        }

        @Override
        public boolean isAvailable(Activity activity) {
            // Same threshold rule as the Xiaomi entry: any version code of 1 or more counts as
            // available.
            return AppUtils.getVersionCode(activity, "com.huawei.appmarket") >= 1;
        }
    }
}
