package com.smart.system.advertisement.window;

/** Marks the component that FloatMonkManager hands the float close button's events to (the service). */
public interface FloatMonkCallback {
}
