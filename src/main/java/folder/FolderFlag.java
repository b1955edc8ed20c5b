package folder;

import settings.SwitchKey;

/** The older name of {@link SwitchKey}: a flag that is set when a folder of its name exists. */
public class FolderFlag extends SwitchKey {
    public FolderFlag(String name) {
        super(name);
    }
}
