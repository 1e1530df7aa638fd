package app.ads;

/**
 * One icon ad, as cached by AdCache and handed to AdEventListener.
 */
public class IconAdData {
}
