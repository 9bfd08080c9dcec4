/*
 * Carries one flag, fixed at construction, saying whether something is required.
 */
package unnamed;

public class RequiredEvent {
    private final boolean required;

    public RequiredEvent(boolean required) {
        this.required = required;
    }

    public boolean isRequired() {
        return required;
    }
}
