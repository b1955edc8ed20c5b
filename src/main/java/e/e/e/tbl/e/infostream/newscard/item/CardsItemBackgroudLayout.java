/*
 * Relative layout used as a card root that registers its own click listener in both constructors.
 * A click sets the background to the card item background color whenever mIsFirstDown is true,
 * which is its starting value.
 */
package e.e.e.tbl.e.infostream.newscard.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import e.e.e.tbl.e.infostream.R;

/**
 * <pre>
 *     desc   : 卡片根布局
 * </pre>
 */

public class CardsItemBackgroudLayout extends RelativeLayout {
    private boolean mIsFirstDown = true;

    public CardsItemBackgroudLayout(Context context) {
        // Delegating to the two-argument constructor makes init run on both construction paths.
        this(context,null);
    }
    public CardsItemBackgroudLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init(){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsFirstDown) {
                    setBackgroundColor(getResources().getColor(R.color.smart_info_card_item_background_color));
                }
            }
        });
    }
}
