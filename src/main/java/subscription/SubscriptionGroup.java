package subscription;

/**
 * A group of push topics with one switch over all of them.
 */
public class SubscriptionGroup {
    private final String title;
    private final String subtitle;
    private final SubscriptionItem[] items;

    public SubscriptionGroup(String title, String subtitle, SubscriptionItem[] items) {
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public SubscriptionItem[] getItems() {
        return items;
    }

    /** The switch keys of every item, in order. */
    public String[] getKeys() {
        String[] keys = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            keys[i] = items[i].getKey();
        }
        return keys;
    }

    public boolean isLocked() {
        return false;
    }
}
