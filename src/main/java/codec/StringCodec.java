package codec;

/**
 * How a news item's JSON is kept in the list cache: as plain text.
 */
public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(String stored) {
        return stored;
    }
}
