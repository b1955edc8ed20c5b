/* Stand-in for the Baidu Location SDK's point of interest (see LocationClient). */
package com.baidu.location;

public final class Poi {
    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
