/*
 * Exposes one Callback of ScheduledTask as a widget's data source.
 */
package com.smart.system.infostream.ui.launchWidget;

import com.smart.system.commonlib.Callback;
import scheduler.ScheduledTask;

public interface DataSupplier {
    Callback<ScheduledTask> getDataSource();
}
