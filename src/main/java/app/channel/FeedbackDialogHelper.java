/*
 * Shows a dialog of content-feedback options for one news item and posts the user's final choice
 * to the server. showDialog builds one row per option into optionsCntr. An option that has reasons
 * swaps the panel to a list of those reasons, while an option without reasons is a final choice. A
 * final choice, whether option or reason, dismisses the dialog, calls the caller's callback with
 * null at once, then has reportFeedback enqueue the request and pass its outcome to analytics. The
 * dialog, binding, callback and news item are captured by each click handler, so every row acts on
 * the same dialog and views.
 */
package app.channel;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;
import app.log.Logger;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.infostream.databinding.SmartInfoDialogFeedbackBinding;
import com.smart.system.infostream.entity.FeedbackOptionBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.ui.widget.FeedbackOptionView;
import com.smart.system.uikit.dialog.CustomViewDialog;
import infostream.analytics.InfoStreamAnalytics;
import net.taltatia.CallExecutor;
import net.taltatia.ResultCallback;
import report.ErrorInfo;
import report.ReportResultCode;
import feedback.FeedbackRequest;
import feedback.FeedbackRequest.ReportReason;

import java.util.List;

public class FeedbackDialogHelper {


    /**
     * Handles a tap on a second-level reason with the same flow as a final top-level option,
     * except that the request carries the reason's id and title while analytics still gets the
     * parent option's title.
     */
    private static void onReasonClicked(
        CustomViewDialog dialog,
        Callback callback,
        InfoStreamNewsBean newsBean,
        FeedbackOptionBean.ReasonBean reason,
        FeedbackOptionBean feedbackOption,
        View view
    ) {
        // Dismiss and release the caller before the network call, so nothing on screen waits for
        // the server's answer.
        dialog.dismiss();
        Callback.call(callback, null);
        reportFeedback(newsBean, reason.getId(), reason.getTitle(), new Callback<ErrorInfo>() {
            @Override
            public void call(ErrorInfo errorInfo) {
                InfoStreamAnalytics.reportContentFeedback(newsBean, feedbackOption.getTitle(), errorInfo);
            }
        });
    }

    private static void handleOptionClick(
        boolean isReason,
        CustomViewDialog dialog,
        Callback callback,
        InfoStreamNewsBean newsBean,
        FeedbackOptionBean feedbackOption,
        SmartInfoDialogFeedbackBinding binding,
        Context context,
        View view
    ) {
        // An option with reasons keeps the dialog open: hide the option list and show the reasons
        // panel plus a header titled with this option.
        if (isReason) {
            binding.optionsCntr.setVisibility(View.GONE);
            binding.reasonsPanel.setVisibility(View.VISIBLE);
            binding.header.setVisibility(View.VISIBLE);

            binding.title.setText(feedbackOption.getTitle());
            // Clear rows left from an option opened earlier; without this, going Back and opening
            // another option would append its reasons below the old ones.
            ScreenUtils.removeAllViews(binding.reasonsCntr);
            List<FeedbackOptionBean.ReasonBean> reasons = feedbackOption.getReasons();
            for (int i = 0; i < reasons.size(); i++) {
                FeedbackOptionBean.ReasonBean reason = reasons.get(i);
                TextView reasonView = createReasonView(context, reason.getTitle());
                binding.reasonsCntr.addView(reasonView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Each listener captures the reason from its own loop iteration, so every row
                // reports its own id and title.
                reasonView.setOnClickListener(v -> onReasonClicked(dialog, callback, newsBean, reason, feedbackOption, v));
            }
        } else {
            // An option without reasons is the final answer, so its own id and title go to the
            // server.
            dialog.dismiss();
            Callback.call(callback, null);
            reportFeedback(newsBean, feedbackOption.getId(), feedbackOption.getTitle(), new Callback<ErrorInfo>() {
                @Override
                public void call(ErrorInfo errorInfo) {
                    InfoStreamAnalytics.reportContentFeedback(newsBean, feedbackOption.getTitle(), errorInfo);
                }
            });
        }
    }

    /**
     * Builds a plain reason row with 24dp left, 20dp right and 10dp top and bottom padding, black
     * 18sp text, a height of at least 50dp, and text centered vertically.
     */
    private static TextView createReasonView(Context context, String reason) {
        TextView textView = new TextView(context);
        int paddingVertical = ScreenUtils.dp2px(context, 10);
        textView.setPadding(ScreenUtils.dp2px(context, 24), paddingVertical, ScreenUtils.dp2px(context, 20), paddingVertical);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setText(reason);
        textView.setMinimumHeight(ScreenUtils.dp2px(context, 50));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }


    /**
     * Builds a FeedbackRequest from the news item's id, source, author, type and channel plus the
     * current time, then sends it asynchronously. The callback receives ReportResultCode.SUCCESS
     * when the response code is 0, EMPTY_RESULT when the body is null, the ErrorInfo that fromCode
     * maps from any other code, or the transport's own ErrorInfo on failure.
     */
    private static void reportFeedback(InfoStreamNewsBean infoStreamNewsBean, String id, String title, Callback<ErrorInfo> callback) {
        FeedbackRequest request = new FeedbackRequest();
        request.setNewsId(infoStreamNewsBean.getId());
        request.setCpSrc(infoStreamNewsBean.getCpSrc());
        request.setAuthor(infoStreamNewsBean.getAuthor());
        request.setNewsType(infoStreamNewsBean.getNewsType());
        request.setTime(TimeUtils.now());
        request.setChannelId(infoStreamNewsBean.getCpNewsChannelId());
        // The request takes a list of reasons; this flow always sends a list holding exactly one
        // entry, built from the chosen id and title.
        request.setReasons(CollectionUtils.asList(new ReportReason[]{new ReportReason(id, title)}));

        CallExecutor.enqueue(
            InfoStreamApi.api.postFeedback(request, InfoStreamParams.defaultBaseParams()),
            new ResultCallback<JsonResult>() {
                @Override
                public void onSuccess(JsonResult jsonResult) {
                    // A null body and a non-zero code are both routed through onError, so every
                    // failure reaches the callback and the log by the same path.
                    if (jsonResult == null) {
                        onError(ReportResultCode.EMPTY_RESULT);
                    } else if (jsonResult.code == 0) {
                        Callback.call(callback, ReportResultCode.SUCCESS);
                        Logger.info("[内容反馈]请求成功");
                    } else {
                        ErrorInfo errorInfo = ReportResultCode.fromCode(jsonResult.code);
                        onError(errorInfo);
                    }
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    Callback.call(callback, errorInfo);
                    Logger.infoFormat("[内容反馈]请求失败 %s", errorInfo.message);
                }
            }
        );
    }

    // 新闻反馈弹框
    public static void showDialog(Context context, NewsCardItem2 newsBean, Callback<Void> callback) {
        // Only an InfoStreamNewsBean carries feedback options; any other card ends at once with
        // the callback and no dialog.
        if (!(newsBean instanceof InfoStreamNewsBean)) {
            Callback.call(callback, null);
            return;
        }
        InfoStreamNewsBean infoStreamNewsBean = (InfoStreamNewsBean) newsBean;

        List<FeedbackOptionBean> reasonBeans = InfoNewsUtils.getFeedbackOptions(infoStreamNewsBean);
        // With no options there is nothing to show, so the caller is released the same way and no
        // dialog is built.
        if (CollectionUtils.isEmpty(reasonBeans)) {
            Logger.debug("MisLikeHelper", "showDialog feedbackOptions is empty");
            Callback.call(callback, null);
            return;
        }


        // The back button and every option click handler share this one binding and switch its
        // panels.
        SmartInfoDialogFeedbackBinding binding = SmartInfoDialogFeedbackBinding.inflate(LayoutInflater.from(context));

        // 使用圆角
        DrawableCreater.with(context)
            .solidColor(Color.WHITE)
            .cornerRadius(12)
            .into(binding.panelView);

        CustomViewDialog dialog = new CustomViewDialog.Builder(context)
            .setContentView(binding.getRoot())
            .setCancelable(false)
            .setWidth(-1)
            .setCanceledOnTouchOutside(true)
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Logger.debug("MisLikeHelper", "onDismiss");
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Logger.debug("MisLikeHelper", "onCancel");
                }
            })
            .setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning false leaves the key unconsumed, so the dialog's default key
                    // handling, such as Back, still runs.
                    Logger.debugFormat("MisLikeHelper", "onKey keyCode:%d event:%s", keyCode, event);
                    return false;
                }
            })
            .build();

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns from the reasons panel to the option list; the reason rows stay in
                // place until the next option with reasons rebuilds them.
                binding.optionsCntr.setVisibility(View.VISIBLE);
                binding.reasonsPanel.setVisibility(View.GONE);
                binding.header.setVisibility(View.GONE);
            }
        });

        for (int i = 0; i < reasonBeans.size(); i++) {
            FeedbackOptionBean feedbackOption = reasonBeans.get(i);

            // An option counts as a folder only when it has reasons; it then shows an arrow and
            // opens the reasons panel instead of reporting.
            boolean isReason = !CollectionUtils.isEmpty(feedbackOption.getReasons());
            FeedbackOptionView view = new FeedbackOptionView(context);
            view.setTitle(feedbackOption.getTitle());
            view.setSubTitle(feedbackOption.getSubTitle());
            view.setIcon(feedbackOption.getIcon());
            // Each option row is at least 66dp tall.
            view.setMinimumHeight(ScreenUtils.dp2px(context, 66));
            view.setArrowEnable(isReason);
            binding.optionsCntr.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The listener is given the same dialog, callback, news item, option, binding and
            // context that handleOptionClick needs for this row.
            view.setOnClickListener(new FeedbackClickListener(isReason, dialog, callback, infoStreamNewsBean, feedbackOption, binding, context));
        }
        // Show the dialog only after every option row has been added.
        dialog.show();
    }


    /**
     * Public entry that forwards unchanged to handleOptionClick, so click listeners outside this
     * class can start the option flow.
     */
    public static void onOptionClicked(boolean isReason, CustomViewDialog dialog, Callback callback, InfoStreamNewsBean newsBean, FeedbackOptionBean feedbackOption, SmartInfoDialogFeedbackBinding binding, Context context, View v) {
        handleOptionClick(isReason, dialog, callback, newsBean, feedbackOption, binding, context, v);
    }
}
