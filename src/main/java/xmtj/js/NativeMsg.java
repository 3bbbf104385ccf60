/*
 * Each name is the msg field of a reply; ad replies add a value such as showSuccess, success,
 * fail, close or error.
 */
package xmtj.js;

/**
 * Names of the messages that JSBridge.sendToJS hands to the game.
 */
public class NativeMsg {
    public static final String platformCode = "platformCode";
    public static final String showNativeAdOver = "showNativeAdOver";
    public static final String PlayFullVideoOver = "PlayFullVideoOver";
    public static final String PlayVideoOver = "PlayVideoOver";
}
