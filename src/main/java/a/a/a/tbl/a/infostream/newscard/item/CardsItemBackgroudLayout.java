/*
 * A RelativeLayout for card items that installs its own click listener. On a click, while
 * mIsFirstDown is true, the listener sets the background to the card item background colour. The
 * shown code never changes that flag.
 */
package a.a.a.tbl.a.infostream.newscard.item;

import com.sdk.lib.tbl.feed.infostream.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class CardsItemBackgroudLayout extends RelativeLayout {
    private boolean mIsFirstDown = true;

    public CardsItemBackgroudLayout(Context context) {
        // Delegates with null attributes so both constructors run init.
        this(context, null);
    }

    public CardsItemBackgroudLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Setting a click listener also makes the view clickable, so it takes taps itself.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mIsFirstDown){
                    setBackgroundColor(getResources().getColor(R.color.smart_info_card_item_background_color));
                }
            }
        });
    }
}
