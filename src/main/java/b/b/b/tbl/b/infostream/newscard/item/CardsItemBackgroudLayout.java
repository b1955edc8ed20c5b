/*
 * A RelativeLayout that registers its own click listener and, on click, sets its background to the
 * card item background color while mIsFirstDown is true.
 */
package b.b.b.tbl.b.infostream.newscard.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.app.feed.tbl.lib.infostream.R;

public class CardsItemBackgroudLayout extends RelativeLayout {
    /**
     * Starts true and is read only in the click handler.
     */
    private boolean mIsFirstDown = true;

    public CardsItemBackgroudLayout(Context context) {
        this(context, null);
    }

    public CardsItemBackgroudLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsFirstDown){
                    setBackgroundColor(getResources().getColor(R.color.smart_info_card_item_background_color));
                }
            }
        });
    }
}
