/* Stand-in for the Baidu Location SDK's options (see LocationClient): kept, not acted on. */
package com.baidu.location;

public final class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    public enum FirstLocType { ACCURACY_IN_FIRST_LOC }

    public void setLocationMode(LocationMode mode) {
    }

    public void setOnceLocation(boolean once) {
    }

    public void setFirstLocType(FirstLocType type) {
    }

    public void setOpenGnss(boolean open) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }
}
