/*
 * Carries a band battery level as an int set once at construction; the class does not check its
 * range.
 */
package com.garbebex.sharkey.event.device;

/**
 * The band battery level.
 */
public class BatteryEvent {
    private int level;

    public BatteryEvent(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
