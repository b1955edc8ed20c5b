/*
 * Holds one warning for display. The issued text, title and description are fixed at construction,
 * and the signal level, type and icon resource are set afterward through the setters.
 */
package warning;

/** One weather warning as the warning list shows it: the issued text, and what such a warning means. */
public class WarningItem {
    private final String content;
    private final String title;
    private final String description;
    /**
     * Level, type and icon stay unset until their setters run, and WarningViewHolder reads all
     * three, so a null level or type would show as the text "null" in the row's title.
     */
    private String signalLevel;
    private String signalType;
    private int iconRes;

    public WarningItem(String content, String title, String description) {
        this.content = content;
        this.title = title;
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSignalLevel() {
        return signalLevel;
    }

    public void setSignalLevel(String signalLevel) {
        this.signalLevel = signalLevel;
    }

    public String getSignalType() {
        return signalType;
    }

    public void setSignalType(String signalType) {
        this.signalType = signalType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
