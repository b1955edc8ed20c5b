/*
 * Tests TtsManager reading a title with the TextToSpeechControlManager control bar attached to an
 * activity's root. The bar is hidden before speaking and shown once the engine reports the start.
 * Tapping its stop button hides it, stops the engine, and ends the utterance as interrupted.
 * Engine initialisation and main-looper tasks are driven by hand through Robolectric shadows.
 */
package tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.R;
import com.smart.system.commonlib.module.tts.OnTTSProgressListenerAdapter;
import com.smart.system.commonlib.module.tts.TextToSpeechControlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TtsManagerTest {

    @Test
    public void readsTheTitleAndTheControlBarStopsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // Attaching puts the control bar into the given root, where the next line finds it by id.
        TextToSpeechControlManager.getInstance().attach(activity, root, 998);
        View bar = root.findViewById(R.id.commonlib_tts_control);
        assertEquals(View.GONE, bar.getVisibility());

        List<String> events = new ArrayList<>();
        // speak returns the utterance id that isSpeaking takes and that the start event must
        // carry.
        String id = TtsManager.getInstance().speak(activity,
                TtsParamsBuilder.create().setText("今日新闻").setScene("news_title"),
                new OnTTSProgressListenerAdapter() {
                    @Override
                    public void onStart(@NonNull TtsUtterance utterance) {
                        events.add("start " + utterance.getUtteranceId());
                    }

                    @Override
                    public void onDone(@NonNull TtsUtterance utterance, boolean interrupted) {
                        events.add("done " + interrupted);
                    }
                });
        assertNotNull(id);
        // The engine is the TextToSpeech instance created during speak.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test completes initialisation itself by calling the stored init listener with
        // SUCCESS.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The engine is ready: the text is handed to it, which reports the start (and, in this
        // simulated engine, at once the end); only the start is let through before the tap.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Tasks run one at a time, at most 20, and stop at the first recorded event so the bar is
        // inspected while speaking.
        for (int i = 0; i < 20 && events.isEmpty(); i++) {
            looper.runOneTask();
        }
        assertEquals("今日新闻", shadowOf(engine).getLastSpokenText());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(TtsManager.getInstance().isSpeaking(id));

        bar.findViewById(R.id.commonlib_tts_stop).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(TtsManager.getInstance().isSpeaking(id));
        assertTrue(shadowOf(engine).isStopped());
        // Exactly two events arrive in order: the start with the id from speak, then a single done
        // with interrupted true caused by the stop.
        assertEquals("[start " + id + ", done true]", events.toString());
    }
}
