package subscription;

/** One push topic the user can subscribe to: its switch key, title and subtitle. */
public class SubscriptionItem {
    private final String key;
    private final String title;
    private final String subtitle;

    public SubscriptionItem(String key, String title, String subtitle) {
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
