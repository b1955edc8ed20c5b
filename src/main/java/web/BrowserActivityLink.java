package web;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.browser.BrowserActivity;

/**
 * Joins a caller to the browser page it started: the caller parks its link in EventReporter under
 * the intent's "resultKey"; the page then links its own holder, through which the caller reaches
 * the page.
 */
public abstract class BrowserActivityLink {

    @Nullable
    private BrowserActivityLink linked;

    /** The page; only the page's own holder has one. */
    @Nullable
    public BrowserActivity getActivity() {
        return linked == null ? null : linked.getActivity();
    }

    public void link(BrowserActivityLink other) {
        this.linked = other;
    }
}
