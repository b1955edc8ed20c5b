/*
 * Maps the parts of a self-rendered ad onto view ids in the app's layout. The Builder takes the
 * layout id up front and the other ids one call at a time, and build returns the filled binder.
 */
package com.smart.system.advertisement;

/**
 * The ids of the app's own layout for a self-rendered (native) ad: which views hold the title, text,
 * images, video, button, logo, dislike and the compliance texts. Built with {@link Builder}.
 */
public class JJAdNativeBaseViewBinder {

    /**
     * Public ints that stay 0 when never set. 0 is never a valid resource id, so a reader can
     * treat it as no such view.
     */
    public int layoutId;
    public int titleId;
    public int decriptionTextId;
    public int mainImageId;
    public int mediaViewId;
    public int callToActionId;
    public int logoLayoutId;
    public int iconImageId;
    public int dislikeId;
    public int sourceId;
    public int groupImage1Id;
    public int groupImage2Id;
    public int groupImage3Id;
    public int functionId;
    public int appDevelopId;
    public int appVersionId;
    public int privacyId;
    public int permissonId;

    public static class Builder {
        private final JJAdNativeBaseViewBinder binder = new JJAdNativeBaseViewBinder();

        /**
         * The layout id is the one value required up front; every other id may be left at 0.
         */
        public Builder(int layoutId) {
            binder.layoutId = layoutId;
        }

        public Builder titleId(int id) { binder.titleId = id; return this; }
        /**
         * descriptionTextId writes decriptionTextId, and mediaViewIdId writes mediaViewId.
         */
        public Builder descriptionTextId(int id) { binder.decriptionTextId = id; return this; }
        public Builder mainImageId(int id) { binder.mainImageId = id; return this; }
        public Builder mediaViewIdId(int id) { binder.mediaViewId = id; return this; }
        public Builder callToActionId(int id) { binder.callToActionId = id; return this; }
        public Builder logoLayoutId(int id) { binder.logoLayoutId = id; return this; }
        public Builder iconImageId(int id) { binder.iconImageId = id; return this; }
        public Builder dislikeId(int id) { binder.dislikeId = id; return this; }
        public Builder setFunctionId(int id) { binder.functionId = id; return this; }
        public Builder setAppDevelopId(int id) { binder.appDevelopId = id; return this; }
        public Builder setAppVersionId(int id) { binder.appVersionId = id; return this; }
        public Builder setPrivacyId(int id) { binder.privacyId = id; return this; }
        public Builder setPermissonId(int id) { binder.permissonId = id; return this; }
        /**
         * Returns the builder's one binder, not a copy, so builder calls made after build still
         * change it.
         */
        public JJAdNativeBaseViewBinder build() { return binder; }
    }
}
