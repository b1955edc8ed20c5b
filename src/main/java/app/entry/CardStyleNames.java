/*
 * Turns a card style code into a display label; codes other than 1, 2 and 3 return their decimal
 * text, e.g. 7 gives "7".
 */
package app.entry;

/**
 * 卡片样式名称
 */
public interface CardStyleNames {

    static String cardStyleName(long cardStyle) {
        String result = String.valueOf(cardStyle);
        if (cardStyle == 1L) {
            result = "横滑卡片";
        } else if (cardStyle == 2L) {
            result = "横屏卡片";
        } else if (cardStyle == 3L) {
            result = "竖屏卡片";
        }
        return result;
    }
}
