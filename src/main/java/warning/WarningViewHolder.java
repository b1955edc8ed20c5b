/*
 * Binds a WarningItem to the row's views and toggles the description panel with the expand button.
 * Each bind writes every field and collapses the panel, so a recycled row never keeps the expanded
 * state of the item it showed before.
 */
package warning;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoWeatherWarningItemBinding;

import recycler.AdEventTracker;

/** A row of the warning list: icon, type and level, the issued text, and what the warning means (expandable). */
public class WarningViewHolder extends AdEventTracker<WarningItem> {
    private final SmartInfoWeatherWarningItemBinding binding;

    public WarningViewHolder(Context context, @NonNull SmartInfoWeatherWarningItemBinding binding) {
        super(context, binding.getRoot());
        this.binding = binding;
        binding.btnExpand.setOnClickListener(v -> {
            // The description panel's visibility is the only expand state; the button text
            // switches between 收起 and 展开 to match it.
            boolean expand = binding.xiaobaoke.getVisibility() != View.VISIBLE;
            binding.xiaobaoke.setVisibility(expand ? View.VISIBLE : View.GONE);
            binding.btnExpand.setText(expand ? "收起" : "展开");
        });
    }

    @Override
    public void onBindViewHolder(WarningItem item, int position) {
        super.onBindViewHolder(item, position);
        binding.wraningImg.setImageResource(item.getIconRes());
        // The title joins type, level and 预警; for example, 暴雨 plus 橙色 gives 暴雨橙色预警.
        binding.warningTitle.setText(item.getSignalType() + item.getSignalLevel() + "预警");
        binding.wraningYujing.setText(item.getSignalLevel());
        binding.yujingTitle.setText("预警信息");
        binding.wraningDes.setText(item.getContent());
        binding.warningTime.setText(item.getSignalType());
        binding.xiaobaikeTitle.setText(item.getTitle());
        binding.xiaobaoke.setText(item.getDescription());
        binding.xiaobaoke.setVisibility(View.GONE);
        binding.btnExpand.setText("展开");
    }
}
