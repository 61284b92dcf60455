package com.quavavo.listeners;

/**
 * Tells Unity the user's new level after a level-up.
 */
public interface UserUpgradeListener {
    void onUpgrade(int level);
}
