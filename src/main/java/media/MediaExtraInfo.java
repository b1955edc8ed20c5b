package media;

/**
 * Extra media information a card config may carry; the list's configs carry none.
 */
public class MediaExtraInfo {
}
