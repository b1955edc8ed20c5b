package com.smart.system.infostream;

/**
 * The feed's developer settings (SmartInfoStream.getSmartInfoDebugConfig()).
 */
public class SmartInfoDebugConfig {
}
