package com.smart.system.infostream.ui.favorite;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.base.BaseActivity;
import com.smart.system.commonlib.widget.OnRvItemEventListener;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
import com.smart.system.infostream.data.db.DbUtils;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.newscard.FnRunnable;
import com.smart.system.infostream.ui.MyLinearLayoutManager;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

import java.util.List;
import java.util.Map;

import app.channel.CardConfigBuilder;
import app.channel.FeedbackOptionBuilder;
import app.channel.InfoNewsUtils;
import util.ViewIdGenerator;

/**
 * The favourites, newest first and grouped by the day they were saved (the history screen's
 * layout). A card opens its news; its star takes it out of the favourites, or puts it back.
 */
public class SmartInfoFavoriteActivity extends BaseActivity implements View.OnClickListener, OnRvItemEventListener {

    private FavoriteNewsAdapter adapter;
    private NewsCardPagerErrorView errorPage;
    private View backButton;
    private MultiChannel channel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White status bar with a light-status-bar flag, so its icons stay readable on the white
        // title bar.
        ViewIdGenerator.setStatusBarColor(this, Color.WHITE, Color.WHITE, true);
        // The history screen's layout is reused, so only the title text differs.
        setContentView(R.layout.smart_info_activity_history);
        ((TextView) findViewById(R.id.tvTitle)).setText("我的收藏");
        errorPage = findViewById(R.id.errorPage);
        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        // A local channel with fixed ids stands for the favourites; the adapter, every loaded news
        // and each click hand it on as the news' channel.
        ChannelBean channelBean = new ChannelBean();
        channelBean.setChannelId("ch_favorite");
        channelBean.setPosId("pos_favorite");
        channelBean.setChannelName("我的收藏");
        channel = new MultiChannel(channelBean, true);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        // With no item animator, data changes on the cards show without animation.
        recyclerView.setItemAnimator(null);
        adapter = new FavoriteNewsAdapter(this, channel, CardConfigBuilder.create()
                .setCallback(ChannelDataProvider.getInstance())
                .setStyle(InfoStreamManager.getConfigBean().getCardStyle()));
        // This activity receives the card clicks and the star's "click_favorite" events.
        adapter.setItemEventListener(this);
        recyclerView.setAdapter(adapter);
        queryFavorites();
    }

    private void queryFavorites() {
        // The loading state stays until the query's callback either shows the empty page or hides
        // the error view.
        errorPage.showLoading();
        DbUtils.queryFavorites(new FnRunnable<List<InfoFavoriteBean>>() {
            @Override
            protected void call(List<InfoFavoriteBean> list) {
                // An empty result shows the "no favourites" page and leaves the adapter untouched.
                if (list.isEmpty()) {
                    errorPage.showEmpty("暂无收藏", R.drawable.smart_info_ic_nofile, null);
                    return;
                }
                for (InfoFavoriteBean bean : list) {
                    // Each news read back is tied to the favourites channel, so clicks and later
                    // events see it as coming from this screen.
                    bean.getNewsBean().setChannelBean(channel.getChannelBean());
                }
                errorPage.hide();
                // The list is passed through FavUtils.insertFavDateItem before reaching the
                // adapter, which builds the day-grouped rows from it.
                adapter.setData(FavUtils.insertFavDateItem(list));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onItemClick(View view, Object itemData, int position, int subPosition, Map<String, Object> expandParams) {
        // Only news cards open a page; the result of handling the click is stored on the item.
        if (itemData instanceof InfoStreamNewsBean) {
            ((NewsCardItem2) itemData).setClickJumpPage(InfoNewsUtils.handleNewsClick(this, view, (InfoStreamNewsBean) itemData,
                    channel, null, null, FeedbackOptionBuilder.create().setTitle("favorite")));
        }
    }

    @Override
    public void onCustomEvent(String eventName, View eventView, Object data, int position, int subPosition, Map<String, Object> expandParams) {
        if ("click_favorite".equals(eventName) && data instanceof InfoStreamNewsBean && expandParams != null) {
            // A missing or non-Boolean "favorite_status" counts as false, so the news is taken out
            // of the favourites.
            boolean favorite = Boolean.TRUE.equals(expandParams.get("favorite_status"));
            ((InfoStreamNewsBean) data).setFavStatus(favorite);
            // The bean is updated before the database, so the card's star matches the stored state
            // at once.
            DbUtils.updateFavorite((InfoStreamNewsBean) data, favorite, null);
            // Adding one proves a favourite exists, so the flag is true; removing one cannot show
            // whether others remain, so it gets null instead of false.
            if (favorite) {
                FavUtils.setFavoriteExist(true);
            } else {
                FavUtils.setFavoriteExist(null);
            }
        }
    }
}
