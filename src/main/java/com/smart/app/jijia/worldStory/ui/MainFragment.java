/*
 * Hosts a paged news-card info stream whose tabs use a red selected color and a line indicator,
 * forwarding lifecycle calls to it. onCreate looks up the params in ParamsRegistry by the key in
 * the arguments, or rebuilds them from the saved position id. onCreateView builds a fresh stream
 * view each time and routes scroll-begin events to the params' callback. onResume tells the view
 * whether this is the first resume before any pause or stop.
 */
package com.smart.app.jijia.worldStory.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.app.jijia.worldStory.DebugLogUtil;
import com.smart.system.commonlib.ParamsRegistry;
import com.smart.system.infostream.SmartInfoEventCallback;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.SmartInfoTabStyle;
import com.smart.system.infostream.SmartInfoWidgetParams;
import com.smart.system.infostream.newspagercard.view.NewsCardPagerView;

public class MainFragment extends Fragment {
    public static final String TAG = "MainFragment";
    public static final String POS_ID = "pos_id";
    private NewsCardPagerView mInfoStreamView;
    private MainFragmentParams mFragmentParams;
    /**
     * True until the first onPause or onStop. It is never set back, so only the initial resume
     * passes true.
     */
    private boolean mIsFirstResume = true;

    public static MainFragment newInstance(String params) {
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("widgetParamsId", params);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public boolean onBackPressed(boolean fromKey) {
        // Returns false until a view exists. Otherwise the stream view decides whether it consumed
        // the press.
        return mInfoStreamView != null && mInfoStreamView.onBackPressed(fromKey);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogUtil.log(TAG, "onCreate: ");
        Bundle arguments = getArguments();
        if (arguments != null) {
            String params = arguments.getString("widgetParamsId");
            ParamsRegistry instance = ParamsRegistry.getInstance();
            // When the key is missing, the params are rebuilt from the position id kept in the
            // arguments. onCreateView dereferences it for the position id.
            mFragmentParams = (MainFragmentParams) instance.get(params);
            if (mFragmentParams != null) {
                // Saving the position id in the arguments lets a recreated fragment rebuild its
                // params once the registry entry is gone.
                arguments.putString("posId", mFragmentParams.getPosId());
            } else {
                // The rebuilt params get only a position id; no callback is set here.
                mFragmentParams = MainFragmentParams.obtain().setPosId(arguments.getString("posId"));
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DebugLogUtil.log(TAG, "onCreateView: ");
        // A new view is inflated on every onCreateView call. The previous one is released here,
        // and onDestroy releases the last one.
        if (mInfoStreamView != null) {
            mInfoStreamView.destroy();
        }
        mInfoStreamView = SmartInfoStream.getInstance().inflateView(getActivity(), SmartInfoWidgetParams.obtain()
                .setDarkStyle(false)
                .setPosId(mFragmentParams.getPosId())
                .setSupportAdPadding(false)
                .setImageCornerRadius(4)
                .setTabStyle(SmartInfoTabStyle.obtain()
                        .setTabBackgroundDrawable(new ColorDrawable(0xFFFFFFFF))
                        .setTabTxtColor(0xFF777777)
                        .setTabTxtSelectColor(0xFFEF3737)
                        .setTabTxtBold(false).setTabTxtSelectBold(true).setTabGravity(Gravity.TOP)
                        .setTabFixed(false).setIndicatorEnable(true).setTabTxtSelectScale(1.0f).setTabTxtSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        .setSupportBtnSetting(false)
                )
                .setSmartInfoEventCallback(new SmartInfoEventCallback() {
                    @Override
                    public void onScrollBegin() {
                        // Both checks are needed: params stay null without arguments, and the
                        // callback may be unset.
                        if (mFragmentParams != null && mFragmentParams.getCallback() != null) {
                            mFragmentParams.getCallback().onScrollBegin();
                        }
                    }

                })
        ).create();
        return mInfoStreamView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLogUtil.log(TAG, "onDestroy: ");
        if (mInfoStreamView != null) {
            mInfoStreamView.destroy();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLogUtil.log(TAG, "onPause: ");
        mIsFirstResume = false;
        mInfoStreamView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLogUtil.log(TAG, "onResume: ");
        // For example, the first resume passes true, while resuming after any pause or stop passes
        // false.
        mInfoStreamView.resume(mIsFirstResume);
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLogUtil.log(TAG, "onStop: ");
        // Stop clears the flag too, so a stop with no recorded pause still marks the next resume
        // as not the first.
        mIsFirstResume = false;
        mInfoStreamView.stop();

    }
}
