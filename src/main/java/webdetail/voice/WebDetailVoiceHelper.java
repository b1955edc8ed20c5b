/*
 * Adds read-aloud to a web detail page. refreshTextContent runs a script supplied by
 * InfoStreamManager inside the web view, parses its JSON result into a WebParseBean, strips all
 * whitespace from the text, and shows the voice button only if text remains. A click on the button
 * then starts or stops text-to-speech through TtsPlayer, and ttsListener switches the button
 * between its speaking and idle looks. The reading state is kept as a Boolean in the button's tag.
 * initState must run before any click, because it creates the requestId that speak and the
 * listener calls use.
 */
package webdetail.voice;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.log.Logger;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.module.tts.OnTTSProgressListenerAdapter;
import com.smart.system.commonlib.module.tts.StatsParams;
import com.smart.system.commonlib.module.tts.TextToSpeechControlManager;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.ui.webNativeDetail.WebNativeDetailActivity;
import com.smart.system.infostream.ui.webNativeDetail.view.SmartInfoCustomWebView;
import com.smart.system.infostream.ui.widget.VoiceBtnView;
import com.smart.system.infostream.ui.webDetail.WebParseBean;

import java.util.List;

import tts.OnTTSProgressListener;
import tts.TtsItem;
import tts.TtsItemBuilder;
import tts.TtsPlayer;

import request.RequestIdHelper;

public class WebDetailVoiceHelper implements View.OnClickListener {

    private static final String TAG = "WebDetailVoiceHelper";

    private VoiceBtnView voiceButton;

    private SmartInfoCustomWebView webView;

    /**
     * True while a script evaluation is pending; it blocks a second evaluation until the callback
     * clears it.
     */
    private boolean parsing = false;

    private String url;

    private String requestId;

    /**
     * Last parse result, stamped with the URL it came from, so refreshTextContent can skip a page
     * it has already parsed.
     */
    private WebParseBean parseResult;
    private WebNativeDetailActivity activity;
    private FrameLayout voiceContainer;

    public WebDetailVoiceHelper(WebNativeDetailActivity activity, FrameLayout voiceContainer, SmartInfoCustomWebView webView, VoiceBtnView voiceButton, String url) {
        this.webView = webView;
        this.activity = activity;
        this.voiceContainer = voiceContainer;
        this.voiceButton = voiceButton;
        this.url = url;
        voiceButton.setOnClickListener(this);
    }

    private void updateReadButton(boolean isReading) {
        Logger.debugFormat(TAG, "updateBtnReadText isSpeaking[%s]", isReading);
        // The tag mirrors the look shown, and onClick reads it back to choose between stop and
        // speak.
        voiceButton.setTag(isReading);
        if (isReading) {
            voiceButton.speakingView.setVisibility(View.VISIBLE);
            voiceButton.speakingView.start();
            voiceButton.idleView.setVisibility(View.GONE);
        } else {
            voiceButton.speakingView.setVisibility(View.GONE);
            voiceButton.speakingView.stop();
            voiceButton.idleView.setVisibility(View.VISIBLE);
        }

    }

    public void initState() {
        // Derived from the URL; if TtsPlayer is already speaking under that id, the button is
        // shown, ttsListener is registered again and the speaking look is restored.
        this.requestId = RequestIdHelper.create(url);
        if (isVoiceSupported()) {
            String reqId = requestId;
            boolean isSpeaking = TtsPlayer.getInstance().isSpeaking(reqId);
            Logger.debugFormat(TAG, "onCreate reqId:%s, isSpeaking[%s]", reqId, isSpeaking);
            voiceButton.setTag(isSpeaking);
            if (isSpeaking) {
                voiceButton.setVisibility(View.VISIBLE);
                TtsPlayer.getInstance().addListener(reqId, ttsListener);

                voiceButton.speakingView.setVisibility(View.VISIBLE);
                voiceButton.speakingView.start();
                voiceButton.idleView.setVisibility(View.GONE);
            }
        }
    }


    public void refreshTextContent(String scene, String lastUrl) {
        // Parsed means a stored result exists for exactly this URL; a new URL, or no result, lets
        // the script run again.
        boolean parsed = parseResult != null && parseResult.getUrl() != null && parseResult.getUrl().equals(lastUrl);

        Logger.debugFormat(TAG,
                "refreshTextContentIfNeed 调用场景 %s, 是否正在解析[%s], 文本内容是否已经获取成功[%s], 资讯内容是否支持播报[%s] Url:%s",
                scene, parsing, parsed, isVoiceSupported(), lastUrl);
        if (!TextUtils.isEmpty(lastUrl) && isVoiceSupported() && !parsed && !parsing) {
            parsing = true;

            String jsFunction = InfoStreamManager.getInstance().getJsFunction();
            Logger.debugFormat(TAG, "refreshTextContentIfNeed JsFunction %s", jsFunction);

            // Wraps the function source in parentheses and calls it at once, e.g. function(){...}
            // becomes (function(){...})().
            final String code = "(" + jsFunction + ")()";
            webView.evaluateJs(code, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Logger.debugFormat(TAG, "refreshTextContentIfNeed 解析完成 %s, %s", scene, value);
                    WebParseBean bean = JsonUtils.fromJson(value, WebParseBean.class);
                    Logger.debugFormat(TAG, "refreshTextContentIfNeed 解析完成 WebParseBean %s ", bean);
                    // parsing is cleared and the result stored even when the JSON yields null, so
                    // a later call for the same URL tries again.
                    parsing = false;
                    parseResult = bean;
                    if (bean != null && bean.getContent() != null) {
                        // The pattern \s* removes every whitespace character, including those
                        // between words, e.g. "a b\n c" becomes "abc".
                        bean.setContent(bean.getContent().replaceAll("\\s*", ""));
                    }
                    if (bean != null) {
                        bean.setUrl(lastUrl);

                        if (!TextUtils.isEmpty(bean.getContent())) {
                            voiceButton.setVisibility(View.VISIBLE);
                        } else {
                            voiceButton.setVisibility(View.GONE);
                        }
                    } else {
                        voiceButton.setVisibility(View.GONE);
                    }
                }

            });
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a parse result with text exists.
        if (voiceButton == v && parseResult != null) {

            if (!TextUtils.isEmpty(parseResult.getContent())) {
                // A missing tag counts as not reading.
                boolean isReading = CollectionUtils.getBooleanOrDefault((Boolean) v.getTag(), false);
                if (isReading) {
                    List<String> scenes = CollectionUtils.toList(new String[]{"news_detail"});
                    // Stopping targets the news_detail scene rather than this requestId, and
                    // passes the clickCancel action to the statistics.
                    TtsPlayer.getInstance().stop(scenes, StatsParams.create().setAction("clickCancel"));
                } else {
                    // Speaking registers ttsListener for this item; its onStart then switches the
                    // button to the speaking look.
                    TtsPlayer.getInstance().speak(TtsItemBuilder.builder()
                            .setRequestId(requestId)
                            .setScene("news_detail")
                            .setAutoPlay(true)
                            .setContent(parseResult.getContent())
                            .setStatsParams(StatsParams.create().setAuto(false)), ttsListener);
                }
            }
        }
    }

    /**
     * Every end state, whether error or done (cancelled or not), returns the button to idle.
     */
    private OnTTSProgressListener ttsListener = new OnTTSProgressListenerAdapter() {

        @Override
        public void onStart(@NonNull TtsItem ttsItem) {
            Logger.debugFormat(TAG, "onStart %s", ttsItem);
            updateReadButton(true);
        }

        @Override
        public void onError(@NonNull TtsItem ttsItem, int errCode) {
            Logger.debugFormat(TAG, "onError errorCode[%d] %s", errCode, ttsItem);
            updateReadButton(false);
        }

        @Override
        public void onDone(@NonNull TtsItem ttsItem, boolean isCancel) {
            Logger.debugFormat(TAG, "onDone interrupted[%s] %s", isCancel, ttsItem);
            updateReadButton(false);
        }

    };

    private boolean isVoiceSupported() {
        return InfoStreamManager.getSettings().isVoiceEnabled();
    }

    public void onPause() {

    }

    /**
     * Only detaches ttsListener for this requestId; it does not call stop on TtsPlayer.
     */
    public void stopSpeaking() {
        TtsPlayer.getInstance().removeListener(requestId, ttsListener);
    }

    public void showVoiceSetting() {
        TextToSpeechControlManager.getInstance().showControlView(activity, voiceContainer, 100);
    }
}
