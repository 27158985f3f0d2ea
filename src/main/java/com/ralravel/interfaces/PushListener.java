package com.ralravel.interfaces;

public interface PushListener {
    void onPowerChanged(boolean connected);

    void onBatteryLevel(int level);

    void onDestroy2();

    void onBatteryLow();

    void onBatteryOk();

    void onDozeEnter();

    void onDozeExit();
}
