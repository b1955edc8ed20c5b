package draw;

import com.smart.system.infostream.entity.IBaseNews;

/**
 * Told which video the draw widget shows now.
 */
public interface DrawWidgetListener {
    void onItemSelected(IBaseNews news, int position);
}
