/*
 * Stand-in for the Baidu novel plug-in's trace hook, which no registry serves: the host may override
 * nothing (no called members).
 */
package com.baidu.searchbox.novelinterface;

public abstract class NovelTraceDelegate {
}
