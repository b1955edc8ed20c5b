/*
 * Reads the detail page's article text by running a configured JavaScript function in the WebView,
 * keeps the parsed result and shows the voice button only when the text is non-empty. Clicking the
 * button either starts text-to-speech on that text or cancels the "news_detail" scene, depending
 * on the playing flag stored in the button's tag. The progress listener keeps that tag and the
 * button animation in step with playback. onCreate must run before a click so the request id
 * exists; onDestroy detaches the listener.
 */
package com.smart.system.infostream.ui.webDetail;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.module.tts.OnTTSProgressListenerAdapter;
import com.smart.system.commonlib.module.tts.StatsParams;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.ui.widget.VoiceBtnView;
import com.smart.system.webview.view.AdWebView;

import tts.TtsManager;
import tts.TtsProgressListener;
import tts.TtsRequestBuilder;
import tts.TtsTask;
import util.ReqIdUtils;

/**
 * 详情页中文字转语音处理类
 */
public class WebDetailVoiceHelper implements View.OnClickListener {

    static final String TAG = "WebDetailVoiceHelper";

    private VoiceBtnView mVoiceBtnView;
    private AdWebView mWebView;
    private String mUrl;
    private WebParseBean mWebParseBean;

    /**
     * Built from the page url in onCreate; speak, isSpeaking, addListener and removeListener all
     * use it, which lets a new page reattach to playback that is already running.
     */
    private String mReqIdTTS;
    //标记是否正在获取文本内容
    private boolean mIsGettingTextContent = false;

    public WebDetailVoiceHelper(AdWebView webView, VoiceBtnView voiceBtnView, String url) {
        this.mWebView = webView;
        this.mVoiceBtnView = voiceBtnView;
        this.mUrl = url;

        //监听阅读按钮
        voiceBtnView.setOnClickListener(this);
    }

    /**
     * Each callback rewrites the button tag through updateBtnReadText, so onClick's next toggle
     * matches the real playback state.
     */
    private TtsProgressListener mOnProgressListener = new OnTTSProgressListenerAdapter() {
        @Override
        public void onDone(@NonNull TtsTask ttsTask, boolean interrupted) {
            DebugLogUtil.d(TAG, "onDone interrupted[%s] %s", interrupted, ttsTask);
            //合成器和拨放器已经播放完毕或被停止
            updateBtnReadText(false);
        }

        @Override
        public void onError(@NonNull TtsTask ttsTask, int errorCode) {
            DebugLogUtil.d(TAG, "onError errorCode[%d] %s", errorCode, ttsTask);
            updateBtnReadText(false);
        }

        @Override
        public void onStart(@NonNull TtsTask ttsTask) {
            DebugLogUtil.d(TAG, "onStart %s", ttsTask);
            //合成线程已启动，准备开始合成播放
            updateBtnReadText(true);
        }
    };

    private boolean isSupportReadTxtNews() {
        return InfoStreamManager.getInstance().isVoiceEnabled();
    }

    /**
     * 刷新文本内容（无文本内容时隐藏）
     */
    public void refreshTextContentIfNeed(String scene, final String url) {
        // The result is reused only when it was parsed for this same url; a different url forces a
        // new parse.
        final boolean alreadyParseSuccess = mWebParseBean != null && mWebParseBean.getUrl() != null && mWebParseBean.getUrl().equals(url);

        DebugLogUtil.d(TAG, "refreshTextContentIfNeed 调用场景 %s, 是否正在解析[%s], 文本内容是否已经获取成功[%s], 资讯内容是否支持播报[%s] Url:%s", scene, mIsGettingTextContent, alreadyParseSuccess, isSupportReadTxtNews(), url);
        // Skips the work for an empty url, when voice is disabled, when text for this url is
        // cached, or while an earlier evaluation has not yet returned.
        if (!TextUtils.isEmpty(url) && isSupportReadTxtNews() && !alreadyParseSuccess && !mIsGettingTextContent) {
            mIsGettingTextContent = true;
            String jsFunction = InfoStreamManager.getConfig().getWebParseJsFunction();
            DebugLogUtil.d(TAG, "JsFunction %s", jsFunction);
            // Wrapping the configured function source as "(f)()" runs it immediately; its return
            // value arrives here as a JSON string.
            mWebView.evaluateJavascript("(" + jsFunction + ")()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    DebugLogUtil.d(TAG, "refreshTextContentIfNeed 解析完成 %s, %s", scene, value);
                    WebParseBean parseBean = JsonUtils.fromJson(value, WebParseBean.class);
                    DebugLogUtil.d(TAG, "refreshTextContentIfNeed 解析完成 WebParseBean %s ", parseBean);

                    // The flag is cleared even when parsing yields null, and mWebParseBean is then
                    // null, so a later call retries.
                    mIsGettingTextContent = false;
                    mWebParseBean = parseBean;
                    if (parseBean != null && parseBean.getContent() != null) {
                        // The pattern removes every whitespace character, so text made only of
                        // spaces becomes empty and hides the button below.
                        parseBean.setContent(parseBean.getContent().replaceAll("\\s*", ""));
                    }
                    if (parseBean != null) {
                        // Stamping the url makes the alreadyParseSuccess check match on the next
                        // refresh.
                        parseBean.setUrl(url);
                        if (!TextUtils.isEmpty(parseBean.getContent())) {
                            mVoiceBtnView.setVisibility(View.VISIBLE);
                        } else {
                            mVoiceBtnView.setVisibility(View.GONE);
                        }
                    } else {
                        mVoiceBtnView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void updateBtnReadText(boolean bPlaying) {
        DebugLogUtil.d(TAG, "updateBtnReadText isSpeaking[%s]", bPlaying);
        // The tag holds the playing flag that onClick reads to choose between speaking and
        // cancelling.
        mVoiceBtnView.setTag(bPlaying);
        if (bPlaying) {
            mVoiceBtnView.voiceAnim.setVisibility(View.VISIBLE);
            mVoiceBtnView.voiceAnim.start();
            mVoiceBtnView.voiceImg.setVisibility(View.GONE);
        } else {
            mVoiceBtnView.voiceAnim.setVisibility(View.GONE);
            mVoiceBtnView.voiceAnim.stop();
            mVoiceBtnView.voiceImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mVoiceBtnView == v) {
            if (mWebParseBean != null && !TextUtils.isEmpty(mWebParseBean.getContent())) {
                // A null tag, as before any playback update, counts as not playing.
                boolean isVoicing = ListUtils.booleanOrDefault((Boolean) v.getTag(), false);
                if (isVoicing) {
                    // Cancels by scene name rather than request id, which stops any "news_detail"
                    // speech.
                    TtsManager.getInstance().cancel(ListUtils.toList(new String[]{"news_detail"}), StatsParams.create().setAction("clickCancel"));
                } else {
                    // Speaks the whitespace-free text under mReqIdTTS and starts it at once;
                    // mOnProgressListener then drives the button state.
                    TtsManager.getInstance().speak(TtsRequestBuilder.newBuilder()
                                    .setReqId(mReqIdTTS)
                                    .setScene("news_detail")
                                    .setPlayNow(true)
                                    .setContent(mWebParseBean.getContent())
                                    .setParams(StatsParams.create()
                                            .setInterrupted(false)),
                            mOnProgressListener);
                }
            }
        }
    }

    public void onCreate() {
        // Must run before any click, because speak uses this id.
        mReqIdTTS = ReqIdUtils.makeReqId(mUrl);

        //处理播报状态
        if (isSupportReadTxtNews()) {
            final String reqId = mReqIdTTS;
            final boolean b = TtsManager.getInstance().isSpeaking(reqId);
            DebugLogUtil.d(TAG, "onCreate reqId:%s, isSpeaking[%s]", reqId, b);
            //更新状态并通知TTS回调
            mVoiceBtnView.setTag(b);
            // If speech for this id is already running, the button is shown before any text is
            // parsed and the listener is re-registered so that completion resets the button.
            if (b) {
                mVoiceBtnView.setVisibility(View.VISIBLE);
                TtsManager.getInstance().addListener(reqId, mOnProgressListener);
                mVoiceBtnView.voiceAnim.setVisibility(View.VISIBLE);
                mVoiceBtnView.voiceAnim.start();
                mVoiceBtnView.voiceImg.setVisibility(View.GONE);
            }
        }
    }

    public void onDestroy() {
        final String reqId = mReqIdTTS;
        // Unregisters the listener so that callbacks from speech still in progress no longer
        // update this page's button.
        TtsManager.getInstance().removeListener(reqId, mOnProgressListener);
    }

    public void onPause() {
    }

    public void onResume() {

    }
}
