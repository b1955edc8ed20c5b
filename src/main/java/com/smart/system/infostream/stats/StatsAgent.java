/*
 * Subclasses EventReporter unchanged, exposing its members under this name.
 */
package com.smart.system.infostream.stats;

import analytics.EventReporter;

public class StatsAgent extends EventReporter {
}
