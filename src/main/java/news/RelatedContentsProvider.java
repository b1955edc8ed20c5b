package news;

import java.util.List;

import draw.DrawLoadMoreCallback;

/**
 * What a list hands to the video page it opens from one of its items: the videos that follow the
 * item, and a way to ask the list for more of them.
 */
public interface RelatedContentsProvider {
    List getRelatedItems();

    DrawLoadMoreCallback getLoadMoreListener();
}
