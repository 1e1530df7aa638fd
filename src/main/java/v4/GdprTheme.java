package v4;

public class GdprTheme {
    /**
     * The accept buttons' color; GdprProvider sets it from the online "GDPR_Control".
     */
    public static String themeColor = "#4159EB";
}
