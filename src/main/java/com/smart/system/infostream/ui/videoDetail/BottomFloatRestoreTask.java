/*
 * Runs as the end action of the bottom ad's slide-in animation. It re-attaches the activity's
 * layout listener and sets the list's bottom margin to the ad container's measured height.
 */
package com.smart.system.infostream.ui.videoDetail;

class BottomFloatRestoreTask implements Runnable {
    final BottomFloatShowTask showTask;

    BottomFloatRestoreTask(BottomFloatShowTask bottomFloatShowTask) {
        this.showTask = bottomFloatShowTask;
    }

    @Override
    public void run() {
        showTask.container.addOnLayoutChangeListener(showTask.activity.bottomFloatLayoutListener);
        showTask.activity.setRecyclerBottomMargin(showTask.container.getMeasuredHeight());
    }
}
