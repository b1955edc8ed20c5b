/*
 * A RelativeLayout that installs its own click listener when constructed; on each click, while
 * mIsFirstDown is true, it repaints its background with the card item background colour from
 * resources.
 */
package f.f.f.tbl.f.infostream.newscard.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import f.f.f.tbl.f.infostream.R;

public class CardsItemBackgroudLayout extends RelativeLayout {

    private boolean mIsFirstDown = true;

    public CardsItemBackgroudLayout(Context context) {
        // Chains to the two-argument constructor so init runs for both ways of creating the view.
        this(context, null);
    }

    public CardsItemBackgroudLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Setting a click listener also makes the layout clickable.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 手指松开时执行
                if(mIsFirstDown){
                    setBackgroundColor(getResources().getColor(R.color.smart_info_card_item_background_color));
                }
            }
        });
    }

}
