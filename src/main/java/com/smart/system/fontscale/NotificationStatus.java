package com.smart.system.fontscale;

/** The state of the font-size notification: the user's switch, and whether it shows without a chosen level. */
public class NotificationStatus {
    private final boolean switchOn;
    private final boolean alwaysShow;

    public NotificationStatus(boolean switchOn, boolean alwaysShow) {
        this.switchOn = switchOn;
        this.alwaysShow = alwaysShow;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public boolean isEnabled() {
        return switchOn;
    }

    public boolean isAlwaysShow() {
        return alwaysShow;
    }

    public boolean hasDefaultConfig() {
        return alwaysShow;
    }

    @Override
    public String toString() {
        return "NotificationStatus{switchOn=" + switchOn + ", alwaysShow=" + alwaysShow + '}';
    }
}
