package com.ralravel.interfaces;

public interface DataManager {
    void setState(int state);

    void onScreenLocked();

    void onScreenUnlocked();
}
