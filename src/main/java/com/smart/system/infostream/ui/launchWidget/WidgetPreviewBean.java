package com.smart.system.infostream.ui.launchWidget;

import com.google.gson.annotations.SerializedName;

/**
 * A widget offered on the preview page, read from its receiver's meta-data "infoWidgetParams"
 * (JSON: title, drawableName of the preview art, sortOrder); the receiver gives label and class.
 */
public class WidgetPreviewBean {

    @SerializedName("title")
    public String title;

    @SerializedName("drawableName")
    public String drawableName;

    @SerializedName("sortOrder")
    public int sortOrder;

    public String label;
    public String className;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        return "WidgetPreviewBean{" + title + ", " + className + "}";
    }
}
