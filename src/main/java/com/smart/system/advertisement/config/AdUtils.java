/*
 * Static helpers for the ad layer, sharing no state. pickNativeAdStyle picks a native ad style
 * from server-sent weighted styles, filtered by the styles the caller supports. buildRequest
 * builds and signs the extra payload for a reward ad from the global SDK params, the app context
 * and the stored login. The smaller helpers compute a rounded-up percentage, tag a Context for
 * logs, find the first configured sensitive word in a text and label native layout types.
 * Randomness comes from CollectionUtils.randomInt, and every log goes through AdDebugLog, which
 * drops output unless debug is on.
 */
package com.smart.system.advertisement.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.data.AdDataManager;
import model.LoginInfoBean;
import util.SignUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class AdUtils {

    /**
     * 决定广告的样式
     */
    @Nullable
    public static NativeAdStyleResult pickNativeAdStyle(List<NativeAdStyleBean> styleArray, List<String> validStyleIds, @Nullable String defaultStyle, int defaultAnimPercent) {
        AdDebugLog.logDebugFormat("Utils", "getNativeAdStyle 一级样式:%s, 取值范围:%s, 默认样式:%s, 默认动效概率:%d", styleArray, validStyleIds, defaultStyle, defaultAnimPercent);
        int styleArrayCount = CollectionUtils.size(styleArray);
        // With no server styles, the caller's default style is used if one is given. Motion is
        // decided by a draw between 1 and 99 compared with defaultAnimPercent, so 0 never animates
        // and 30 animates for draws 1 to 30. The last constructor argument is true only on this
        // default path; every other result passes false.
        if (styleArrayCount == 0) {
            if (defaultStyle != null) {
                int random = CollectionUtils.randomInt(1, 99);
                AdDebugLog.logDebugFormat("Utils", "getNativeAdStyle 动效随机数:%d", random);
                boolean isMotion = random <= defaultAnimPercent;
                return new NativeAdStyleResult(defaultStyle, null, isMotion, true);
            } else {
                return null;
            }
        }

        // Server styles exist but the caller accepts none, so nothing can match and the
        // default-style fallback below is never tried.
        if (CollectionUtils.isEmpty(validStyleIds)) {
            return null;
        }

        // These counters cover kept candidates only. The value -1 means "not yet set", so the
        // first kept weight becomes the reference that every later weight is compared with.
        boolean sameWeight = true;//是否相同的权重
        int firstWeight = -1;//第一个权重
        int weightSum = 0;//权重总和
        List<NativeAdStyleBean> list = new ArrayList<>();
        for (int i = 0; i < styleArrayCount; i++) {
            NativeAdStyleBean item = styleArray.get(i);
            // The first pass keeps server styles whose id the caller supports, in server order;
            // that order decides which range each style gets in the weighted pick.
            if (validStyleIds.contains(item.getStyle())) {//选择本地和服务器匹配的样式
                list.add(item);

                int weight = item.getStyleWeight();
                weightSum += weight;
                if (firstWeight == -1) {
                    firstWeight = weight;
                }
                if (firstWeight != weight) {//找到不相同的权重
                    sameWeight = false;
                }
            }
        }
        //服务器和本地没有相匹配的样式时，只有默认样式为2、3、4之一才使用服务器配置的非"5"样式

        if (CollectionUtils.isEmpty(list)) {//没有找到
            AdDebugLog.logDebug("Utils", "getNativeAdStyle 没有找到服务器和本地匹配的样式,小图开始使用服务器配置的样式");
            if (defaultStyle == null || (!defaultStyle.equals("2") && !defaultStyle.equals("3") && !defaultStyle.equals("4"))) {
                return null;
            }
            // The first pass kept nothing, so the counters still hold their initial values and
            // this second pass starts from a zero sum and an unset reference weight.
            for (int i = 0; i < styleArrayCount; i++) {
                NativeAdStyleBean item = styleArray.get(i);
                if (!item.getStyle().equals("5")) {
                    list.add(item);

                    int weight = item.getStyleWeight();
                    weightSum += weight;
                    if (firstWeight == -1) {
                        firstWeight = weight;
                    }
                    if (firstWeight != weight) {//找到不相同的权重
                        sameWeight = false;
                    }
                }
            }
        }

        // Still empty when every server style is "5", or when there were none to scan.
        if (CollectionUtils.isEmpty(list)) {//还是没有找到直接返回
            AdDebugLog.logDebug("Utils", "getNativeAdStyle 二次查找还是没有找到服务器和本地匹配的样式");
            return null;
        }

        AdDebugLog.logDebugFormat("Utils", "getNativeAdStyle 是否相同权重:%s, 权重总和:%d, 备选样式:%s", sameWeight, weightSum, list);
        NativeAdStyleBean selected;
        // With equal weights each candidate is equally likely by index, whatever the shared weight
        // value is.
        if (sameWeight) {//相等权重
            int random = CollectionUtils.randomInt(0, list.size() - 1);
            AdDebugLog.logDebugFormat("Utils", "getNativeAdStyle 同权重生成随机数:%d", random);
            selected = CollectionUtils.getItem(list, random);
        } else {
            // Weighted pick over cumulative ranges. With weights 3 and 1 the sum is 4: draws 1 to
            // 3 land on the first style, and a draw of 4 passes offset 3 and lands on the second.
            // Candidates with weight 0 or less take no range and are skipped.
            int random = CollectionUtils.randomInt(1, weightSum);
            AdDebugLog.logDebugFormat("Utils", "getNativeAdStyle 不同权重生成随机数:%d", random);
            int offset = 0;
            selected = null;
            for (int i = 0, len = list.size(); i < len; i++) {
                selected = list.get(i);
                if (selected.getStyleWeight() <= 0) {
                    selected = null;
                    continue;
                }
                if (random <= selected.getStyleWeight() + offset) {
                    break;
                } else {
                    offset += selected.getStyleWeight();
                }
                // Cleared after each miss, so selected is null rather than the last candidate if
                // no range is hit.
                selected = null;
            }
        }
        AdDebugLog.logDebugFormat("Utils", "getNativeAdStyle 确定一级样式:%s", selected);
        if (selected == null) {
            return null;
        }
        boolean isMotion = false;
        List<NativeAdStyleBean.NativeAdStyle2ndBean> list2 = selected.getSecondaryStyles();
        // One secondary style is picked uniformly, and its own animPercent decides motion with the
        // same 1 to 99 draw. Without secondary styles, motion stays false and the second style is
        // null.
        if (!CollectionUtils.isEmpty(list2)) {
            NativeAdStyleBean.NativeAdStyle2ndBean nativeAdStyle2Bean = list2.get(CollectionUtils.randomInt(0, list2.size() - 1));
            int random = CollectionUtils.randomInt(1, 99);
            AdDebugLog.logDebugFormat("Utils", "getNativeAdStyle 动效随机数:%d", random);
            isMotion = random <= nativeAdStyle2Bean.getAnimPercent();
            return new NativeAdStyleResult(selected.getStyle(), nativeAdStyle2Bean.getStyle(), isMotion, false);
        } else {
            return new NativeAdStyleResult(selected.getStyle(), null, isMotion, false);
        }
    }

    /**
     * 构造激励广告的额外信息
     */
    @NonNull
    public static RewardAdExtraInfo buildRequest(String ownAdId) {
        // The secret and the secondary user id both come from the global SDK params and are null
        // when their keys are missing.
        HashMap<String, Object> adsdkParams = JJAdManager.getInstance().getAdsdkParams();
        String signatureSecret = CollectionUtils.getValue(adsdkParams, "rewardExtraSignatureSecret", String.class, null);

        RewardAdExtraInfo rewardAdExtraInfo = new RewardAdExtraInfo();
        rewardAdExtraInfo.suid = CollectionUtils.getValue(adsdkParams, "secondUserId", String.class, null);
        // The request id is a random UUID with its dashes removed, 32 hex characters, so each
        // call's signed text differs.
        rewardAdExtraInfo.reqId = UUID.randomUUID().toString().replaceAll("-", "");
        long timestamp = TimeUtils.currentTimeMillis();
        rewardAdExtraInfo.timestamp = timestamp;
        rewardAdExtraInfo.ownAdId = ownAdId;

        // reqId, ownAdId, timestamp and secret are joined with no separator in this order, so
        // changing the order changes every signature. A missing secret is joined as the text
        // "null" by Java string concatenation.
        String s = rewardAdExtraInfo.reqId + ownAdId + timestamp + signatureSecret;
        rewardAdExtraInfo.signature = SignUtils.sign(s);

        rewardAdExtraInfo.appPackage = AppContext.getContext().getPackageName();
        rewardAdExtraInfo.channel = AppContext.getSystemInfo().getChannel();
        rewardAdExtraInfo.ver = CommonUtils2.getVersion(AppContext.getContext(), true);
        rewardAdExtraInfo.dsv = 2;

        LoginInfoBean loginInfo = AdDataManager.getInstance().getLoginInfo();
        // uid stays unset when no login info is stored.
        if (loginInfo != null) {
            rewardAdExtraInfo.uid = loginInfo.getUserId();
        }

        // Serialized last, once every field including uid is set, so the stored JSON carries the
        // complete object.
        rewardAdExtraInfo.setJsonString(JsonUtils.toJson(rewardAdExtraInfo));

        return rewardAdExtraInfo;
    }

    /**
     * 计算百分比
     */
    public static int calcPercent(long total, long value) {
        // A zero or negative total, or a negative value, yields 0, so the division never runs with
        // total 0. Otherwise the result is rounded up: total 3 and value 1 gives 33.3, returned as
        // 34. A value above total returns more than 100.
        if (total <= 0 || value < 0) {
            return 0;
        }
        return (int) Math.ceil(((float) value / (float) total) * 100);
    }

    public static String getContextTag(Context context) {
        if (context != null) {
            // The simple class name is followed by hashCode in hex with no separator, so two
            // instances of one class differ unless their hash codes collide.
            return context.getClass().getSimpleName() + Integer.toHexString(context.hashCode());
        }
        return "null";
    }

    /**
     * 判断是否包含敏感词
     */
    public static String filterSensitiveWords(String text) {
        // Returns the first listed word found as a substring of text, or null when the list is
        // empty, text is null or empty, or nothing matches. getSensWords must not return null,
        // because size() is called on it directly.
        List<String> list = AdConfigHelper.getSensWords();
        int size = list.size();
        if (size > 0 && !TextUtils.isEmpty(text)) {
            for (int i = 0; i < size; i++) {
                String word = list.get(i);
                if (text.contains(word)) {
                    AdDebugLog.logDebug("GroupFeedAdSerialMixTask", "filterSensitiveWords " + text + " 包含词：" + word);
                    return word;
                }
            }
        }
        return null;
    }

    /**
     * 获取样式名称
     */
    public static String getStyleName(int nativeAdType) {
        // Types with no case, such as 4 or 5, return the literal "null".
        String styleName = "null";
        switch (nativeAdType) {
            case 0:
                styleName = "上文下图";
                break;
            case 2:
                styleName = "左图右文";
                break;
            case 7:
                styleName = "上图下文";
                break;
            case 3:
                styleName = "左文右图";
                break;
            case 6:
                styleName = "竖版";
                break;
            case 1:
                styleName = "三图";
                break;
        }
        return styleName;
    }
}
