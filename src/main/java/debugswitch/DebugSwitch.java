package debugswitch;

import settings.SwitchKey;

/** The ads module's name of {@link SwitchKey}. */
public class DebugSwitch extends SwitchKey {
    public DebugSwitch(String name) {
        super(name);
    }
}
