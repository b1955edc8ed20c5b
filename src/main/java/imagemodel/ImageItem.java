package imagemodel;

/** One image of the image viewer: its address. */
public class ImageItem {
    private final String url;

    public ImageItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
