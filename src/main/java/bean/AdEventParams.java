package bean;

/**
 * The subscription prompt's stored state (pref "subscription_prefs_params"): subscribed, how often it
 * was dismissed, and the alive day of the last prompt (0: never).
 */
public class AdEventParams {
    public boolean subscribed;
    public int dismissCount;
    public int lastAlertDays;

    @Override
    public String toString() {
        return "AdEventParams{subscribed=" + subscribed + ", dismissCount=" + dismissCount + ", lastAlertDays=" + lastAlertDays + '}';
    }
}
