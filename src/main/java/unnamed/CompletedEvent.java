/*
 * Immutable completion flag; ExportReviewFragment posts it as true after a successful export.
 */
package unnamed;

public class CompletedEvent {
    private final boolean completed;

    public CompletedEvent(boolean completed) {
        this.completed = completed;
    }

    public boolean isCompleted() {
        return completed;
    }
}
