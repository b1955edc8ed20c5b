/*
 * Text-only news card. It adds nothing to NewsItemHolder except answering true to the voice-icon
 * hook, so the parent's binding does all the display work.
 */
package app.infostream.news;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoNewsPureTxtBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;

import app.channel.CardConfigBuilder;

public class PureTxtHolder extends NewsItemHolder {

    private SmartInfoNewsPureTxtBinding binding;

    public PureTxtHolder(Context context, @NonNull SmartInfoNewsPureTxtBinding binding, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, binding.getRoot(), channel, cardConfig);
        this.binding = binding;
    }

    @Override
    protected boolean shouldShowVoiceIcon() {
        return true;
    }

    @Override
    public void onBindViewHolder(IBaseNews cardData, int position) {
        super.onBindViewHolder(cardData, position);
    }
}
