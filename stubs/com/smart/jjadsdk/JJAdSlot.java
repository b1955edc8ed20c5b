/*
 * Stand-in for the maker's own JJ ad SDK, which is not public: only the members the ad module calls. No key, no
 * network: a load answers with a plain template ad (a solid block with the slot id as title), or with onError
 * when the slot has no fill (a slot id that starts with "nofill").
 */
package com.smart.jjadsdk;

/** The slot and size asked for. */
public class JJAdSlot {
    String slotSid = "";
    int width;
    int height;

    public static class Builder {
        private final JJAdSlot slot = new JJAdSlot();

        public Builder() { }
        public JJAdSlot build() { return slot; }
        public Builder setHeight(Object height) { slot.height = height instanceof Number ? ((Number) height).intValue() : 0; return this; }
        public Builder setWidth(int width) { slot.width = width; return this; }
        public Builder setAdStyle(Object a0) { return this; }
        public Builder setSlotSid(Object sid) { slot.slotSid = String.valueOf(sid); return this; }
    }
}
