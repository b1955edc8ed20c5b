/*
 * A RelativeLayout that sets its own click listener. On each click it applies the card item
 * background color, because the first-down flag starts true and nothing in this class changes it.
 */
package g.g.g.tbl.g.infostream.newscard.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import g.g.g.tbl.g.infostream.R;

public class CardsItemBackgroudLayout extends RelativeLayout {
    private boolean mIsFirstDown = true;

    public CardsItemBackgroudLayout(Context context) {
        this(context,null);
    }

    public CardsItemBackgroudLayout(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsFirstDown) {
                    CardsItemBackgroudLayout.this.setBackgroundColor(getResources().getColor(R.color.smart_info_card_item_background_color));
                }
            }
        });

    }
}
