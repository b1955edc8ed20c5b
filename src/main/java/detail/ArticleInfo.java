package detail;

/** The texts a detail page's article rows are keyed by: its title and its bottom text. */
public interface ArticleInfo {
    String getTitle();

    String getBottomText();
}
