/*
 * Holds the player row of the video detail list: a container into which a player view owned
 * elsewhere is moved. addPlayerView detaches the view from its previous parent and attaches it
 * here filling the container, so one player view can move between holders. getPlayerContainer
 * exposes the same container.
 */
package app.videodetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.infostream.databinding.SmartInfoVideoDetailVhPlayerBinding;
import com.smart.system.uikit.widget.CustomFrameLayout;

import com.smart.system.commonlib.widget.BaseViewHolder;
import wrapper.ServerItemWrapper;

public class VideoDetailPlayerHolder extends BaseViewHolder<ServerItemWrapper<Void>>
{
    private SmartInfoVideoDetailVhPlayerBinding binding;
    
    public VideoDetailPlayerHolder(Context context, @NonNull SmartInfoVideoDetailVhPlayerBinding binding)
    {
        super(context, binding.getRoot());
        this.binding = binding;
    }
    
    public void addPlayerView(View playerView)
    {
        // Skips null and views already inside the container, so repeated calls neither re-add nor
        // detach the player.
        if (playerView != null && binding.videoPlayerContainer2.indexOfChild(playerView) == -1)
        {
            // An Android view can have only one parent, and adding it while it is still attached
            // elsewhere throws IllegalStateException.
            ScreenUtils.removeFromParent(playerView);
            binding.videoPlayerContainer2.addView(playerView, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
    }
    
    public CustomFrameLayout getPlayerContainer()
    {
        return binding.videoPlayerContainer2;
    }
    
    @Override
    public void onBindViewHolder(ServerItemWrapper<Void> data, int position)
    {
        super.onBindViewHolder(data, position);
    }
}
