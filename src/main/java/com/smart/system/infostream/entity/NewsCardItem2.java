package com.smart.system.infostream.entity;

/**
 * A card of the new-generation lists (news, ad slot, entry): the counters, channel and view type of
 * {@link NewsCardItem}.
 */
public abstract class NewsCardItem2 extends NewsCardItem {
}
