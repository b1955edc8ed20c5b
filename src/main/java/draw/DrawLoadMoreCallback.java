/*
 * Declares the two load-more hooks, success and failure, each handed a callback over
 * DrawWidgetLoadMoreResult.
 */
package draw;

import com.smart.system.commonlib.Callback;

public class DrawLoadMoreCallback {
    public void onLoadMoreSuccess(Callback<DrawWidgetLoadMoreResult> callback){}
    public void onLoadMoreFailure(Callback<DrawWidgetLoadMoreResult> callback){
        throw null;
    }
}
