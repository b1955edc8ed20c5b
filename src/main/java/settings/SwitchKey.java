package settings;

/** A named debug switch; it is on when a folder of that name exists on external storage. */
public class SwitchKey {
    private final String name;

    public SwitchKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
