/*
 * Reports a consent update's outcome: the EEA flag, or a failure message.
 */
package consent;

public interface ConsentUpdateListener {
    void onUpdated(boolean inEea);

    void onFailed(String msg);
}
