/*
 * Screen contract the presenter drives: swap in a card list, read the selected page index, reach
 * the loading and error page.
 */
package app.newscard.pager;

import com.smart.system.infostream.newscard.view.AbsNewsCardView;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

import java.util.List;

public interface NewsCardPagerView {

    /**
     * 更新卡片列表
     */
    void updateCards(List<AbsNewsCardView> newCards);

    int getCurrentItem();

    NewsCardPagerErrorView getErrorPage();
}
