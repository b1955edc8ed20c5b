/*
 * Small helpers for SDK setup: checking a channel's app sid, mapping a font-size setting to the
 * landing page enum, and producing the locknews extra value.
 */
package baidu.cpu;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.entity.ChannelBean;

public class CpuUtils {

    /**
     * True when the channel's SDK bean has a non-empty app sid; the result and channel ids are
     * also logged.
     */
    public static boolean hasCpuAppSid(ChannelBean channelBean) {
        boolean ret = false;
        if(!TextUtils.isEmpty(channelBean.getSDKBean().getAppSid())){
            ret = true;
        }

        DebugLogUtil.d("CpuUtils", "hasCpuAppSid ret:" + ret + ", ch:" +  channelBean.getCpKey() +  ", ch.getSDKBean().getAppSid():" + channelBean.getSDKBean().getAppSid() + ", " + channelBean.getPositionId());
        return ret;
    }

    /**
     * Maps 0 to 3 onto increasing sizes; any other value falls through the shared default label to
     * REGULAR.
     */
    public static CpuLpFontSize toFontSize(int fontSizeType) {
        switch (fontSizeType) {
            default:
            case 0:
                return CpuLpFontSize.REGULAR;
            case 1:
                return CpuLpFontSize.LARGE;
            case 2:
                return CpuLpFontSize.EXTRA_LARGE;
            case 3:
                return CpuLpFontSize.XX_LARGE;
        }
    }

    /**
     * Returns "1" when personalized recommendation is enabled and "0" otherwise;
     * setRequestParameter adds it to every request.
     */
    public static String getDarkModeValue() {
        // 是否开启百度个性化推荐，对应key为locknews
        String value = "0";

        if(ChannelType.isPersonalizedRecommendEnabled()) {
            value = "1";
        }

        return value;
    }

}
