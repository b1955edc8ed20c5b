/*
 * Drives a read-aloud button on the image-text detail page through a shared TTS manager. refresh()
 * builds the text to speak from the paragraphs' <p> contents and caches it on the bean. Only when
 * that text is non-empty does it show the button and register the click handler, so onClick can
 * run only after a successful refresh. A click toggles between speaking under the "news_detail"
 * tag and stopping it. The progress listener flips the button between its speaking and idle views.
 * The button's view tag holds the current speaking state as a Boolean. onCreate re-attaches to
 * speech already running under the same request id, and onDestroy detaches the listener.
 */
package com.smart.system.infostream.ui.imgTxtDetail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.module.tts.OnTTSProgressListenerAdapter;
import com.smart.system.commonlib.module.tts.StatsParams;
import com.smart.system.commonlib.module.tts.TextToSpeechControlManager;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import feed.FeedDetail;
import search.SearchDetail;
import com.smart.system.infostream.ui.widget.VoiceBtnView;

import tts.TtsProgressListener;
import tts.TtsTask;
import tts.TtsRequestBuilder;
import tts.TtsManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImgTxtDetailVoiceHelper implements View.OnClickListener {
    /**
     * Derived from the parent tag, e.g. "ImgTxtDetail" becomes "ImgTxtDetail-Voice".
     */
    private final String TAG;
    private VoiceBtnView mVoiceBtnView;
    private Activity mActivity;
    private FrameLayout mRootView;
    /**
     * Set in onCreate; used as the speak request id and as the key for adding and removing the
     * progress listener.
     */
    private String mReqIdTTS;
    /**
     * Null until refresh() runs with voice enabled; onClick relies on it being set.
     */
    private FeedDetail mImgTxtDetailBean;

    public ImgTxtDetailVoiceHelper(Activity activity, String parentTag, FrameLayout rootView, VoiceBtnView voiceBtnView) {
        this.mActivity = activity;
        mVoiceBtnView = voiceBtnView;
        TAG = parentTag + "-Voice";
        mRootView = rootView;
    }

    /**
     * Keeps the view tag and the visible views in step; onClick reads the tag to decide between
     * stop and speak.
     */
    private void updateBtnReadText(boolean isSpeaking) {
        DebugLogUtil.d(TAG, "updateBtnReadText isSpeaking[%s]", isSpeaking);
        mVoiceBtnView.setTag(isSpeaking);
        if (isSpeaking) {
            mVoiceBtnView.speakingView.setVisibility(View.VISIBLE);
            mVoiceBtnView.speakingView.start();
            mVoiceBtnView.idleView.setVisibility(View.GONE);
        } else {
            mVoiceBtnView.speakingView.setVisibility(View.GONE);
            mVoiceBtnView.speakingView.stop();
            mVoiceBtnView.idleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Start sets the speaking state; both completion (cancelled or not) and error return the
     * button to idle.
     */
    private TtsProgressListener mOnProgressListener = new OnTTSProgressListenerAdapter() {
        @Override
        public void onStart(@NonNull TtsTask ttsTask) {
            DebugLogUtil.d(TAG, "onStart %s", ttsTask);
            updateBtnReadText(true);
        }

        @Override
        public void onDone(@NonNull TtsTask ttsTask, boolean isCancel) {
            DebugLogUtil.d(TAG, "onDone interrupted[%s] %s", isCancel, ttsTask);
            updateBtnReadText(false);
        }

        @Override
        public void onError(@NonNull TtsTask ttsTask, int errorCode) {
            DebugLogUtil.d(TAG, "onError errorCode[%d] %s", errorCode, ttsTask);
            updateBtnReadText(false);
        }
    };

    @Override
    public void onClick(View v) {
        if (v == mVoiceBtnView) {
            if (!TextUtils.isEmpty(mImgTxtDetailBean.getSpeakContent())) {
                // The tag may be null if it was never set; toBoolean then defaults to false and
                // the click starts speech.
                Boolean tag = (Boolean) v.getTag();
                boolean isSpeaking = ListUtils.toBoolean(tag, false);
                if (isSpeaking) {
                    // Stopping does not update the button directly; the state flips when the TTS
                    // layer reports onDone.
                    TtsManager.getInstance().stop(ListUtils.asList("news_detail"), StatsParams.create().setAction("clickCancel"));
                } else {
                    // Forced speech with a user-click stats flag; the request id lets a recreated
                    // page find this speech again in onCreate.
                    TtsManager.getInstance().speak(TtsRequestBuilder.create().setReqId(mReqIdTTS).setTag("news_detail").setForce(true).setText(mImgTxtDetailBean.getSpeakContent()).setStatsParams(StatsParams.create().setAuto(false)), mOnProgressListener);
                }
            }
        }
    }

    public void onCreate(String reqIdTTS) {
        mReqIdTTS = reqIdTTS;
        boolean isSupportReadText = InfoStreamManager.getInstance().isVoiceEnabled();
        DebugLogUtil.d(TAG, "onCreate isSupportReadText:%s", isSupportReadText);
        if (isSupportReadText) {
            // When the same request id is still speaking, the page shows the speaking UI and
            // re-adds the listener so later callbacks reach this button. Otherwise the button
            // stays as it is until refresh().
            boolean isSpeaking = TtsManager.getInstance().isSpeaking(mReqIdTTS);
            DebugLogUtil.d(TAG, "onCreate reqId:%s, isSpeaking[%s]", mReqIdTTS, isSpeaking);
            mVoiceBtnView.setTag(isSpeaking);
            if (isSpeaking) {
                mVoiceBtnView.setVisibility(View.VISIBLE);
                TtsManager.getInstance().addListener(mReqIdTTS, mOnProgressListener);
                mVoiceBtnView.speakingView.setVisibility(View.VISIBLE);
                mVoiceBtnView.speakingView.start();
                mVoiceBtnView.idleView.setVisibility(View.GONE);
            }
        }
    }

    public void onResume() {
        TextToSpeechControlManager.getInstance().attach(mActivity, mRootView, 100);
    }

    public void onPause() {
    }

    public void onDestroy() {
        // Only the listener is removed, so speech in progress keeps playing after the page is
        // destroyed.
        TtsManager.getInstance().removeListener(mReqIdTTS, mOnProgressListener);
    }

    public void refresh(FeedDetail imgTxtDetailBean) {
        // With voice disabled the bean is not stored and the button is never made clickable.
        if (!InfoStreamManager.getInstance().isVoiceEnabled()) {
            return;
        }
        this.mImgTxtDetailBean = imgTxtDetailBean;
        // The text is built only once; later refreshes reuse the cached speakContent.
        if (TextUtils.isEmpty(imgTxtDetailBean.getSpeakContent())) {
            StringBuffer stringBuffer = new StringBuffer();
            List<SearchDetail.Paragraph> contentList = imgTxtDetailBean.getParagraphs();
            if (!ListUtils.isEmpty(contentList)) {
                for (int i = 0; i < contentList.size(); i++) {
                    String htmlText = contentList.get(i).getText();
                    //首先需要判断当前是否是文字内容
                    if (!TextUtils.isEmpty(htmlText)) {
                        DebugLogUtil.d(TAG, "refresh[%d] HtmlText:%s", i, htmlText);
                        // A lazy match captures each <p>...</p> body in order, e.g.
                        // "<p>A</p><p>B</p>" gives "A" then "B". Nested markup stays inside the
                        // captured text, and because "." does not cross line breaks, a body that
                        // spans lines is not captured.
                        Pattern pattern = Pattern.compile("<p>(.*?)</p>");
                        Matcher matcher = pattern.matcher(htmlText);
                        while (matcher.find()) {
                            String textContent = matcher.group(1);
                            // Bodies are appended with no separator, so the example above becomes
                            // "AB".
                            stringBuffer.append(textContent);
                            DebugLogUtil.d(TAG, "refresh[%d] <p> 标签内容:%s", i, textContent);
                        }
                    }
                }
            }
            String speakContent = stringBuffer.toString();
            DebugLogUtil.d(TAG, "refresh speakContent:%s", speakContent);
            imgTxtDetailBean.setSpeakContent(speakContent);
        }
        DebugLogUtil.d(TAG, "refresh %s", imgTxtDetailBean.getSpeakContent());
        //只有有内容，并且支持，才会激活
        if (!TextUtils.isEmpty(imgTxtDetailBean.getSpeakContent())) {
            mVoiceBtnView.setVisibility(View.VISIBLE);
            mVoiceBtnView.setOnClickListener(this);
        }
    }
}
