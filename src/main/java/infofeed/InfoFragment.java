/*
 * Shows one feed pager as the whole fragment. onCreateView builds and creates the pager and
 * returns its view, and the fragment then passes its own resume, pause and destroy on to that
 * pager. The pager field is the only state, and it links the lifecycle callbacks to the pager
 * built last.
 */
package infofeed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.PagerView;
import com.smart.system.infostream.StyleConfig;

/**
 * The basic mode's page: the home channel's news as one list, without tabs or personal features.
 */
public class InfoFragment extends Fragment {
    private PagerView pager;

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment when its view is rebuilt, so the
        // earlier pager is destroyed before a new one takes its place.
        if (pager != null) {
            pager.destroy();
        }
        // The pager is built with no title bar and a white background, and the channel and
        // position id are fixed strings.
        pager = ChannelType.getInstance().createFeedPager(getActivity(), ChannelDataProvider.create()
                .setShowTitleBar(false)
                .setChannel("65ca7338a221985b7c543d241ef29787")
                .setPosId("pureInfo")
                .setStyle(StyleConfig.create().setBackground(new ColorDrawable(Color.WHITE))));
        pager.create();
        return pager.getView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This relies on onCreateView having set the pager, which the fragment lifecycle always
        // runs before onResume.
        pager.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        pager.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers a fragment destroyed before any view was created, when the pager is
        // still null.
        if (pager != null) {
            pager.destroy();
        }
    }
}
