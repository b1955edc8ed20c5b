/*
 * Binds the day header row of a news list: the generic holder binds the item first, then the date
 * text is set only when the item is a DateHeaderBean.
 */
package date;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.ui.favorite.DateHeaderBean;

import app.channel.CardConfigBuilder;
import app.infostream.news.GenericNewsHolder;

/** The day header row of the favourites and history lists. */
public class FavDateHolder extends GenericNewsHolder<Object> {

    private final TextView tvDate;

    public FavDateHolder(Context context, @NonNull View itemView, MultiChannel channel, CardConfigBuilder config) {
        super(context, itemView, channel, config);
        tvDate = itemView.findViewById(R.id.tvDate);
    }

    @Override
    public void onBindViewHolder(Object item, int position) {
        super.onBindViewHolder(item, position);
        // Any other item type leaves the date text unchanged, so a recycled row keeps whatever
        // date it showed before.
        if (item instanceof DateHeaderBean) {
            tvDate.setText(((DateHeaderBean) item).getText());
        }
    }
}
