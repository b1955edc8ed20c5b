package com.smart.system.infostream.ui.newspager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.LpContentCallback;
import com.smart.system.infostream.PagerView;
import com.smart.system.infostream.newscard.view.AbsNewsCardView;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

import java.util.ArrayList;
import java.util.List;

import app.channel.CardConfigBuilder;
import app.newscard.pager.NewsCardPagerAdapter;
import app.newscard.pager.NewsCardPagerPresenter2;

/**
 * The home screen's news pager: one page per channel card, with the loading and error page over
 * it. The presenter loads the channels and hands the cards in; the host gets the channel titles
 * through the provider's LpContentCallback, with the action that selects a page.
 */
public class NewsCardPagerView extends FrameLayout implements app.newscard.pager.NewsCardPagerView, PagerView {
    private final ChannelDataProvider provider;
    private final ViewPager viewPager;
    private final NewsCardPagerAdapter adapter = new NewsCardPagerAdapter();
    private final NewsCardPagerErrorView errorPage;
    private final NewsCardPagerPresenter2 presenter;

    public NewsCardPagerView(Activity activity, ChannelDataProvider provider) {
        super(activity);
        this.provider = provider;
        viewPager = new ViewPager(activity);
        viewPager.setId(View.generateViewId());
        viewPager.setOffscreenPageLimit(Math.max(1, provider.getPreloadCount()));
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorPage = new NewsCardPagerErrorView(activity);
        addView(errorPage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        presenter = new NewsCardPagerPresenter2(activity, this, CardConfigBuilder.create().setCallback(provider));
    }

    @Override
    public void updateCards(List<AbsNewsCardView> newCards) {
        adapter.setCards(newCards);
        // The host's reading settings go to every card: articles can be read, titles read by themselves.
        presenter.setReadTxtEnabled(provider.isSupportReadText());
        presenter.setAutoReadEnabled(provider.isAutoReadTextEnabled());
        LpContentCallback callback = provider.getLpContentCallback();
        if (callback != null) {
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                titles.add(String.valueOf(adapter.getPageTitle(i)));
            }
            callback.onChannelSetChanged(viewPager, titles, index -> () -> viewPager.setCurrentItem(index));
        }
    }

    @Override
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    public NewsCardPagerErrorView getErrorPage() {
        return errorPage;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void create() {
        presenter.onCreate();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void resume() {
        presenter.onResume();
        adapter.onResume();
    }

    @Override
    public void pause() {
        presenter.onPause();
        adapter.onPause();
    }

    @Override
    public void stop() {
        presenter.onStop();
    }

    @Override
    public void destroy() {
        presenter.onDestroy();
    }

    @Override
    public boolean onBackPressed(boolean isGesture) {
        return presenter.dispatchBack(isGesture);
    }

    @Override
    public void onPersonalRecommendChanged(boolean enabled) {
        // Nothing here: InfoStreamManager flags the channels, and each card refreshes on its flag.
    }
}
