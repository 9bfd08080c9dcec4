/*
 * Immutable pair of network type and connection state strings, set once in the constructor and
 * read back through the two getters.
 */
package unnamed;

/**
 * The mobile data connection changed: its network type ("LTE", "unknown", ...) and its state
 * ("connected", "disconnected", "connecting" or "suspended").
 */
public class DataConnectionEvent {
    private final String networkType;
    private final String connectionState;

    public DataConnectionEvent(String networkType, String connectionState) {
        this.networkType = networkType;
        this.connectionState = connectionState;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getConnectionState() {
        return connectionState;
    }
}
