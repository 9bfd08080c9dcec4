/*
 * Wraps one int as an event object, fixed when it is constructed.
 */
package unnamed;

/**
 * An event that carries one number, such as the type of the active network.
 */
public class IntEvent {
    private final int value;

    public IntEvent(int value) {
        this.value = value;
    }
}
