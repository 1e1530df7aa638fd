package j1;

/**
 * An ad zone's configuration.
 */
public class AdzConfigHolder {
    public String adzCode;
    public int adzType;
}
