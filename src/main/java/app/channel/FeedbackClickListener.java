/*
 * Click listener for one feedback option. The constructor captures the dialog, result callback,
 * news item, option, binding and context in public final fields. Every click passes them, plus the
 * clicked view, to FeedbackDialogHelper.onOptionClicked. It keeps no state between clicks, so the
 * same instance can handle repeated clicks, and dismissOnClick is forwarded unchanged rather than
 * acted on here.
 */
package app.channel;

import android.content.Context;
import android.view.View;

import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.databinding.SmartInfoDialogFeedbackBinding;
import com.smart.system.infostream.entity.FeedbackOptionBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.uikit.dialog.CustomViewDialog;

public final class FeedbackClickListener implements View.OnClickListener {
    public final boolean dismissOnClick;
    public final CustomViewDialog dialog;
    public final Callback resultCallback;
    public final InfoStreamNewsBean newsBean;
    public final FeedbackOptionBean feedbackOption;
    public final SmartInfoDialogFeedbackBinding binding;
    public final Context context;

    public FeedbackClickListener(boolean dismissOnClick, CustomViewDialog dialog, Callback resultCallback, InfoStreamNewsBean newsBean, FeedbackOptionBean feedbackOption, SmartInfoDialogFeedbackBinding binding, Context context) {
        this.dismissOnClick = dismissOnClick;
        this.dialog = dialog;
        this.resultCallback = resultCallback;
        this.newsBean = newsBean;
        this.feedbackOption = feedbackOption;
        this.binding = binding;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Arguments follow the constructor's order, with the clicked view appended last.
        FeedbackDialogHelper.onOptionClicked(this.dismissOnClick, this.dialog, this.resultCallback, this.newsBean, this.feedbackOption, this.binding, this.context, view);
    }
}
