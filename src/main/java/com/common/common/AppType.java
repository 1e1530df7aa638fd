package com.common.common;

/**
 * What kind of app hosts the SDK.
 */
public enum AppType {
    SDK,
    COCOS_GAME_APP
}
