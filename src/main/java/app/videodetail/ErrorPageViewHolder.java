/*
 * Holds the error-page row of the video detail list. It keeps the view binding, exposes the bound
 * error view so callers can drive it, and binds no data beyond what the base class does.
 */
package app.videodetail;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoVideoDetailVhErrorPageBinding;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

import com.smart.system.commonlib.widget.BaseViewHolder;
import wrapper.ServerItemWrapper;

public class ErrorPageViewHolder extends BaseViewHolder<ServerItemWrapper<Void>>
{
    private SmartInfoVideoDetailVhErrorPageBinding binding;
    
    public ErrorPageViewHolder(Context context, @NonNull SmartInfoVideoDetailVhErrorPageBinding binding)
    {
        super(context, binding.getRoot());
        this.binding = binding;
        // Stores false under the divider tag id on the root view, so any code that reads that tag
        // finds this row flagged false.
        binding.getRoot().setTag(R.id.smart_info_tag_rv_divider, false);
    }
    
    public NewsCardPagerErrorView getErrorPage()
    {
        return binding.errorPage;
    }
    
    @Override
    public void onBindViewHolder(ServerItemWrapper<Void> holder, int position)
    {
        super.onBindViewHolder(holder, position);
    }
}
