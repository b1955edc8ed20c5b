package com.smart.system.infostream;

/**
 * The news pager as the older API (SmartInfoStream.inflateView / createInfoWidget) hands it out: the
 * same life cycle as {@link PagerView}.
 */
public interface ISmartInfoWidget extends PagerView {
}
