/*
 * Single callback receiving the news item the user clicked.
 */
package draw;

import com.smart.system.infostream.entity.IBaseNews;

public interface NewsClickListener {
    void onItemClick(IBaseNews news);
}
