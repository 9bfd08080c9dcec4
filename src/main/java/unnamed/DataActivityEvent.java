/*
 * Immutable event whose direction code is fixed at construction.
 */
package unnamed;

/**
 * Data traffic direction changed; the value is one of TelephonyManager's DATA_ACTIVITY_ codes.
 */
public class DataActivityEvent {
    private final int direction;

    public DataActivityEvent(int direction) {
        this.direction = direction;
    }
}
