package com.smart.system.infostream;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An intent to send later through InfoBroadcastReceiver's TRANSFER action (e.g. from a home-screen
 * widget): its type ("broadcast"), action, target class and package travel as JSON, its extras as a
 * Bundle beside it.
 */
public class InfoBroadcastBuilder {
    @Expose @SerializedName("type") public String type;
    @Expose @SerializedName("action") public String action;
    @Expose @SerializedName("className") public String className;
    @Expose @SerializedName("packageName") public String packageName;
    @Expose @SerializedName("uniqueTag") public String uniqueTag;
    @Nullable
    public transient Bundle extras;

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

    public InfoBroadcastBuilder setTargetClass(String className) {
        return setClassName(className);
    }

    public InfoBroadcastBuilder setSender(String className) {
        return setClassName(className);
    }

    public InfoBroadcastBuilder setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public InfoBroadcastBuilder setPackage(String packageName) {
        return setPackageName(packageName);
    }

    /** Tells apart intents that differ only in their extras. */
    public InfoBroadcastBuilder setUniqueTag(String uniqueTag) {
        this.uniqueTag = uniqueTag;
        return this;
    }

    public InfoBroadcastBuilder setExtras(@Nullable Bundle extras) {
        this.extras = extras;
        return this;
    }

    /** Takes back the extras that travelled beside the JSON. */
    public void applyExtras(@Nullable Bundle extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "InfoBroadcastBuilder{type=" + type + ", action=" + action + ", className=" + className
                + ", packageName=" + packageName + ", uniqueTag=" + uniqueTag + '}';
    }
}
