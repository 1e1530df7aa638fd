package app.ads;

/**
 * The hidden addresses stay hidden here: getBase64Decode decodes nothing and returns the text as
 * given.
 */
public class Base64Util {
    public static String getBase64Decode(String text) {
        return text;
    }
}
