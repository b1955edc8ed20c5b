package com.smart.system.infostream;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * What InfoBroadcastReceiver sends on when a widget's button is tapped: a broadcast (type) with
 * this action to this receiver class of this package, with these extras. It travels as JSON in the
 * tap's intent; the extras travel beside it as a Bundle.
 */
public class InfoBroadcastBuilder {

    String type;
    String action;
    String className;
    String packageName;
    /** Makes the JSON, and so the tap's intent, differ from another builder's with the same target. */
    String uniqueTag;
    @Nullable
    transient Bundle extras;

    public InfoBroadcastBuilder setType(String type) {
        this.type = type;
        return this;
    }

    public InfoBroadcastBuilder setAction(String action) {
        this.action = action;
        return this;
    }

    public InfoBroadcastBuilder setClassName(String className) {
        this.className = className;
        return this;
    }

    public InfoBroadcastBuilder setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public InfoBroadcastBuilder setUniqueTag(String uniqueTag) {
        this.uniqueTag = uniqueTag;
        return this;
    }

    public InfoBroadcastBuilder setExtras(@Nullable Bundle extras) {
        this.extras = extras;
        return this;
    }

    /** Puts back the extras that came beside the JSON. */
    public void applyExtras(@Nullable Bundle extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "InfoBroadcastBuilder{" + type + ", " + action + " -> " + className + "}";
    }
}
