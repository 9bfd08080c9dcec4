/*
 * Immutable flag event; ExportReviewFragment posts it as false when an export starts.
 */
package unnamed;

public class EnabledEvent {
    private final boolean enabled;

    public EnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
