/*
 * Single-method callback that ShakeListener invokes each time it detects a shake.
 */
package com.ellator.shake;

public interface ShakeCallback {
    void onShake();
}
