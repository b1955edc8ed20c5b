/*
 * Holds one feedback option's display fields through chained setters that each return the builder
 * itself. A new builder starts with type 1, visible, and neither enabled nor checked. Visibility
 * is stored as a boolean but read back as 1 or 0. A second set of accessors exposes the same
 * fields under detail-page names, so both naming schemes read and write one shared state.
 */
package app.channel;

public class FeedbackOptionBuilder {
    private String subTitle;
    private String title;
    private String icon;
    private String url;
    private int type = 1;
    private String tag;
    private boolean visible = true;
    private boolean enabled = false;
    private boolean checked = false;

    /**
     * Private, so instances come only from create().
     */
    private FeedbackOptionBuilder() {
    }

    public static FeedbackOptionBuilder create() {
        return new FeedbackOptionBuilder();
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Maps the flag to an int: true gives 1 and false gives 0.
     */
    public int getVisible() {
        if (visible) {
            return 1;
        }
        return 0;
    }

    public FeedbackOptionBuilder setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public FeedbackOptionBuilder setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public FeedbackOptionBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public FeedbackOptionBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public FeedbackOptionBuilder setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public FeedbackOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }


    public FeedbackOptionBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public FeedbackOptionBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public FeedbackOptionBuilder setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }
    // The detail pages' names for the same fields: channelId is url, pageDepth is type, firstCpSrc
    // is subTitle, from is title and fav is visible.
    private int index;
    private String source;

    /**
     * Alias accessors go straight to the underlying field, so setUrl("a") followed by
     * getChannelId() returns "a", and the reverse holds too.
     */
    public String getChannelId() {
        return url;
    }

    public FeedbackOptionBuilder setChannelId(String channelId) {
        return setUrl(channelId);
    }

    /**
     * Because this reads type, pageDepth defaults to 1 until either setter changes it.
     */
    public int getPageDepth() {
        return type;
    }

    public FeedbackOptionBuilder setPageDepth(int pageDepth) {
        return setType(pageDepth);
    }

    public String getFirstCpSrc() {
        return subTitle;
    }

    public FeedbackOptionBuilder setFirstCpSrc(String firstCpSrc) {
        return setSubTitle(firstCpSrc);
    }

    public String getFrom() {
        return title;
    }

    public FeedbackOptionBuilder setFrom(String from) {
        return setTitle(from);
    }

    /**
     * setFav(false) stores visible as false, so getFav() and getVisible() both return 0
     * afterwards.
     */
    public int getFav() {
        return getVisible();
    }

    public FeedbackOptionBuilder setFav(boolean fav) {
        return setVisible(fav);
    }

    public FeedbackOptionBuilder setIndex(int index) {
        this.index = index;
        return this;
    }

    public FeedbackOptionBuilder setSource(String source) {
        this.source = source;
        return this;
    }
}
