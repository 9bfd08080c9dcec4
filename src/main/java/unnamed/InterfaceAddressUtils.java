/*
 * Walks every network interface and its addresses in the order the system lists them, returning
 * the first address of the asked family as text; failures are logged and end in the empty result.
 */
package unnamed;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class InterfaceAddressUtils {
    /**
     * The first address of a network interface that is not a loopback one, IPv4 or IPv6 as asked;
     * "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // With useIPv4 true an Inet6Address gives false != true and is skipped; with
                    // false, the IPv4 ones are skipped.
                    if (address.isLoopbackAddress() || (address instanceof Inet4Address) != useIPv4) {
                        continue;
                    }
                    String text = address.getHostAddress();
                    // An IPv6 address may end in a %zone suffix, which is dropped.
                    int zone = text.indexOf('%');
                    return zone < 0 ? text : text.substring(0, zone);
                }
            }
        } catch (Exception e) {
            AppLog.e("InterfaceAddressUtils", e.toString());
        }
        return "";
    }
}
