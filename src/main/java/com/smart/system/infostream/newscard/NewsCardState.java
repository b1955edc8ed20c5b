package com.smart.system.infostream.newscard;

/**
 * Per-card state a news card holder keeps.
 */
public class NewsCardState {
}
