/*
 * Formats counts and timestamps into short Chinese display strings for news items: counts get
 * thousand or ten-thousand units, and past timestamps become how-long-ago labels.
 */
package baidu.cpu;

import com.smart.system.commonlib.TimeUtils;

public class CpuTextFormat {

    /**
     * Returns an empty string for zero or less. Larger counts keep one truncated decimal digit:
     * 2560 gives 2.5千, 2050 gives 2千 because its hundreds digit is 0, and 123456 gives 12.3万. The
     * 次 mark and the suffix are appended last.
     */
    public static String formatCount(int count, String suffix) {
        if (count <= 0){
            return "";
        }

        StringBuilder builder = new StringBuilder();

        if(count < 0) {
            builder.append(0);
        } else if(count < 1000) {
            builder.append(count);
        } else if(count < 10000) {
            builder.append(count / 1000);


            int rem = count % 1000;

            if(rem > 0) {
                int decimal = rem / 100;
                if(decimal > 0) {
                    builder.append(".");
                    builder.append(decimal); // 个位数
                }
            }
            builder.append("千");
        } else {
            builder.append(count / 10000);

            int rem = count % 10000;

            if(rem > 0) {
                int decimal = rem / 1000;
                if(decimal > 0) {
                    builder.append(".");
                    builder.append(decimal); // 个位数
                }
            }

            builder.append("万");
        }

        builder.append("次").append(suffix);

        return builder.toString();
    }

    /**
     * Returns null for a non-positive time or a time later than now. Months count as 30 days and
     * years as 365, so 5400 seconds gives 1小时前 and 40 days gives 1月前.
     */
    public static String formatRelativeTime(long time) {
        long curTime = TimeUtils.currentTimeMillis();

        if(time <= 0 || curTime < time) {
            return null;
        }

        long sec = (curTime - time) / 1000;

        if(sec < 60) {
            return "刚刚";
        } else if(sec < 3600) {
            return (int) (sec / 60) + "分钟前";
        } else if(sec < 86400) {
            return (int) (sec / 3600) + "小时前";
        } else if(sec < 86400 * 30) {
            return (int) (sec / 86400) + "天前";
        } else if(sec < 86400 * 365) {
            return (int) (sec / (86400 * 30)) + "月前";
        } else {
            return (int) (sec / (86400 * 365)) + "年前";
        }
    }

    // 格式化播放次数
    public static String formatPlayCount(int playCount){
        return formatCount(playCount, "播放");
    }
}
