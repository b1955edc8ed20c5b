/*
 * Shows one channel of the info-stream library as a feed pager inside a fragment. InfoStreamHolder
 * stores a FragmentConfig in EventReporter under a key and passes only that key in the arguments;
 * onCreate looks the config up, and onCreateView builds the pager from its id. The pager's
 * scroll-begin events go to the config's listener, and the fragment's pause, resume, stop and
 * destroy calls are passed on to the pager.
 */
package com.smart.app.jijia.xin.todayBigLook.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.smart.system.commonlib.EventReporter;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.LpContentCallback;
import com.smart.system.infostream.PagerView;
import com.smart.system.infostream.StyleConfig;

import util.AppLogger;

public class InfoStreamFragment extends Fragment {
    private PagerView infoStream;
    private FragmentConfig params;
    private boolean resumed = true;

    /**
     * Only the lookup key goes into the arguments Bundle, not the config object, so the key must
     * still be registered when onCreate runs.
     */
    public static InfoStreamFragment newInstance(String widgetParamsId) {
        InfoStreamFragment fragment = new InfoStreamFragment();
        Bundle args = new Bundle();
        args.putString("widgetParamsId", widgetParamsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info("MainFragment", "onCreate: ");
        Bundle args = getArguments();
        if (args != null) {
            String key = args.getString("widgetParamsId");
            // params stays null if arguments are missing or the key was released. onCreateView
            // then creates no feed pager.
            params = (FragmentConfig) EventReporter.getInstance().get(key);
        }

    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        AppLogger.info("MainFragment", "onCreateView: ");
        if (params == null) {
            return null;
        }
        // Gray tabs with a red selected color, 16sp text, the same size for selected and normal
        // titles (scale 1.0) and no divider; adjust mode is on here, unlike in MainFragment.
        StyleConfig style = StyleConfig.create()
                .setBackground(new ColorDrawable(Color.WHITE))
                .setNormalColor(0xFF777777)
                .setSelectedColor(0xFFEF3737)
                .setAllTitlesBold(false)
                .setLineIndicatorEnabled(true)
                .setTabGravity(Gravity.TOP)
                .setIndicatorAlwaysVisible(false)
                .setAdjustMode(true)
                .setSelectedScale(1.0F)
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F)
                .setDividerVisible(false);
        // onCreateView can run again for the same fragment after its view is destroyed, so an
        // older pager is destroyed before it is replaced.
        if (infoStream != null) {
            infoStream.destroy();
        }
        infoStream = ChannelType.getInstance().createFeedPager(getActivity(), ChannelDataProvider.create()
                .setShowTitleBar(false)
                .setChannel(params.getId())
                .setRefreshEnabled(false)
                .setPreloadCount(4)
                .setStyle(style)
                .setCallback(new LpContentCallback() {
                    // Reads params when the callback fires and checks both it and its listener,
                    // since the listener may be unset.
                    @Override
                    public void onScrollBegin() {
                        if (params != null && params.getListener() != null) {
                            params.getListener().onScrollBegin();
                        }
                    }
                }));
        // The pager is created before its view is handed back; the lifecycle methods below only
        // forward to it once it exists.
        infoStream.create();
        return infoStream.getView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.info("MainFragment", "onDestroy: ");
        // infoStream is null when onCreateView returned early for missing params, so each
        // lifecycle forward checks it first.
        if (infoStream != null) {
            infoStream.destroy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.info("MainFragment", "onStop: ");
        resumed = false;
        if (infoStream != null) {
            infoStream.stop();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.info("MainFragment", "onPause: ");
        resumed = false;
        if (infoStream != null) {
            infoStream.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.info("MainFragment", "onResume: ");
        if (infoStream != null) {
            infoStream.resume();
        }

    }


}
