package solvolix;

/** Told when the Solvolix entry's red dot turns on or off (SolvolixManager.addListener tells it at once, too). */
public interface RedDotListener {
    void onRedDotStateChanged(boolean enabled);
}
