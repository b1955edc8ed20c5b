/*
 * Backs a ViewPager with a list of prebuilt news card views, each page object being the card view
 * itself, and tracks which card is the primary page so that only that card is resumed. onResume
 * and onPause flip a shared resumed flag that setPrimaryItem consults. setCards swaps the list in
 * place, pauses a primary card that is no longer listed, then notifies the pager.
 */
package app.newscard.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.smart.system.infostream.newscard.view.AbsNewsCardView;

import java.util.ArrayList;
import java.util.List;

import util.ListParamUtils;

public class NewsCardPagerAdapter extends PagerAdapter {
    /**
     * Mutated in place by setCards and never reassigned, so the instance returned by getCards
     * always reflects the current pages.
     */
    private List<AbsNewsCardView> cards = new ArrayList<>();

    private AbsNewsCardView currentCard;
    /**
     * Mirrors the host lifecycle; a newly selected page is resumed only while this is true.
     */
    private boolean resumed = false;

    public NewsCardPagerAdapter() {
    }

    public void onResume() {
        resumed = true;
        if (currentCard != null) {
            currentCard.resumeCard();
        }
    }

    public void onPause() {
        resumed = false;
        if (currentCard != null) {
            currentCard.pauseCard();
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning the card's current index, or POSITION_NONE once it is no longer listed, lets
        // notifyDataSetChanged keep moved cards and remove dropped ones.
        int index = cards.indexOf((AbsNewsCardView) object);
        if (index >= 0) {
            return index;
        }
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        AbsNewsCardView card = ListParamUtils.getOrNull(cards, position);
        if (card != null) {
            return card.getMultiChannel().getDisplayName();
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The card view itself is the page key, which is why isViewFromObject compares by identity
        // and destroyItem casts the key back to a View.
        AbsNewsCardView cardView = cards.get(position);
        container.addView(cardView);
        cardView.ensureCreated();

        return cards.get(position);
    }

    public void setCards(List<AbsNewsCardView> cards) {
        // Copying first keeps this working when the argument is this.cards, as returned by
        // getCards; clearing first would also empty the source.
        List<AbsNewsCardView> copy = new ArrayList<>(cards);
        this.cards.clear();
        this.cards.addAll(copy);
        // A dropped primary card is paused and forgotten here, because setPrimaryItem will not be
        // called for it again.
        if (currentCard != null && !this.cards.contains(currentCard)) {
            currentCard.pauseCard();
            currentCard = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager calls this repeatedly for the same page; the identity check limits the pause
        // and resume to real page changes.
        AbsNewsCardView currentCard = cards.get(position);
        if (currentCard != this.currentCard) {
            if (this.currentCard != null) {
                this.currentCard.pauseCard();
            }
            if (this.resumed) {
                currentCard.resumeCard();
            }
            this.currentCard = currentCard;
        }
    }

    public List<AbsNewsCardView> getCards() {
        return cards;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
