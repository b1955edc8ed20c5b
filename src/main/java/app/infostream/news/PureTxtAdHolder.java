/*
 * Text-only ad holder. Unlike the other holders it receives an already inflated item view and
 * builds its binding from it. All display work is left to NewsItemHolder.
 */
package app.infostream.news;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoNewsPureTxtAdBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;

import app.channel.CardConfigBuilder;

public class PureTxtAdHolder extends NewsItemHolder {

    private SmartInfoNewsPureTxtAdBinding binding;

    public PureTxtAdHolder(Context context, @NonNull View itemView, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, itemView, channel, cardConfig);
        // bind attaches the generated binding to the given, already inflated view instead of
        // inflating a new layout.
        binding = SmartInfoNewsPureTxtAdBinding.bind(itemView);
    }

    @Override
    public void onBindViewHolder(IBaseNews cardData, int position) {
        super.onBindViewHolder(cardData, position);
    }
}
