/*
 * A RelativeLayout card background that sets itself to the card background color resource when
 * clicked, for as long as mIsFirstDown stays true.
 */
package d.d.d.tbl.d.infostream.newscard.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import d.d.d.tbl.d.infostream.R;

public class CardsItemBackgroudLayout extends RelativeLayout {

    /**
     * The click listener reads this flag before repainting; it starts out true.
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
