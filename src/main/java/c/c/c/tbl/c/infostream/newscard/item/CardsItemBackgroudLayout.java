/*
 * A RelativeLayout that installs its own click listener in init. On a click, it sets its
 * background to the smart_info_card_item_background_color resource while mIsFirstDown is true.
 */
package c.c.c.tbl.c.infostream.newscard.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import c.c.c.tbl.c.infostream.R;

public class CardsItemBackgroudLayout extends RelativeLayout {
    private boolean mIsFirstDown = true;

    public CardsItemBackgroudLayout(Context context) {
        // Delegating here makes init run both when the view is built in code and when it is
        // inflated with attributes.
        this(context, null);
    }

    public CardsItemBackgroudLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // mIsFirstDown starts true, so the first click applies the background color.
                if (mIsFirstDown) {
                    CardsItemBackgroudLayout.this.setBackgroundColor(getResources().getColor(R.color.smart_info_card_item_background_color));
                    
                }

            }
        });

    }
}
