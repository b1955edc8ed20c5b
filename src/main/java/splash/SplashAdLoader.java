/*
 * Adds a full-screen layer to rootView, hands its ad container to the ad manager, and waits for
 * the manager's callbacks. Every ending callback funnels into one finish step that removes the
 * layer and calls onSplashFinished, guarded by a shared flag so it runs once per loadAndShow. The
 * binding and parent fields are what removeLayer and destroy work on, so destroy can take the
 * layer down before the ad ends.
 */
package splash;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.app.jijia.xin.todayBigLook.databinding.TblSplashViewBinding;
import com.smart.system.advertisement.JJAdManager;

/**
 * Shows the splash ad in a layer over the activity's root view (layout tbl_splash_view) through the ad
 * manager, and reports onSplashFinished once, when the ad is closed, skipped, fails or times out.
 */
public class SplashAdLoader {
    private TblSplashViewBinding binding;
    private ViewGroup parent;
    /**
     * Reset by each loadAndShow and set by the first ending callback, so any later ending callback
     * does nothing.
     */
    private boolean finished;

    public void loadAndShow(Activity activity, ViewGroup rootView, String scene, String adId, SplashAdListener listener) {
        parent = rootView;
        finished = false;
        binding = TblSplashViewBinding.inflate(LayoutInflater.from(activity), rootView, false);
        // A clickable root takes the touches, so taps on the layer do not reach the views under
        // it.
        binding.getRoot().setClickable(true);
        rootView.addView(binding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        JJAdManager.getInstance().showSplashAd(activity, scene, binding.splashAd, adId, new JJAdManager.LoadSplashListener() {
            // Dismiss, close, skip, error, timeout and global timeout all end here.
            private void finish() {
                if (!finished) {
                    finished = true;
                    removeLayer();
                    listener.onSplashFinished(scene);
                }
            }

            @Override
            public void onADDismissed() {
                finish();
            }

            @Override
            public void onAdClose() {
                finish();
            }

            @Override
            public void onAdSkip() {
                finish();
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onTTAdClick() {
            }

            @Override
            public void onAdLoaded() {
                // binding is null after destroy, so a late load callback does nothing.
                if (binding != null) {
                    binding.splashAdProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onError(String code, String msg) {
                finish();
            }

            @Override
            public void onTimeout() {
                finish();
            }

            @Override
            public void onGlobalTimeout() {
                finish();
            }

            @Override
            public Intent getSplashCloseIntent() {
                return null;
            }
        }, false);
    }

    /**
     * A second call after removal finds no such child and removes nothing.
     */
    private void removeLayer() {
        if (binding != null && parent != null) {
            parent.removeView(binding.getRoot());
        }
    }

    /**
     * Removes the layer and drops the references without calling the listener.
     */
    public void destroy() {
        removeLayer();
        binding = null;
        parent = null;
    }

    public interface SplashAdListener {
        /** The splash is over for scene: shown and closed, skipped, or not shown at all. */
        void onSplashFinished(String scene);

        /** What follows the splash for scene (the post-launch dialogs). */
        void onSplashAdDismiss(String scene);
    }
}
