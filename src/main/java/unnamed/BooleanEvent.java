/*
 * Immutable event whose single boolean is fixed at construction.
 */
package unnamed;

/**
 * A yes-or-no outcome, such as an import that has finished.
 */
public class BooleanEvent {
    private final boolean value;

    public BooleanEvent(boolean value) {
        this.value = value;
    }
}
