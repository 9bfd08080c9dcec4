/*
 * Reads memory figures from caller-supplied /proc/meminfo lines and the core count from the
 * runtime.
 */
package unnamed;

/**
 * Memory and processor figures. The memory ones read the lines of /proc/meminfo, such as
 * "MemTotal:  3809036 kB".
 */
public class SystemInfo {
    public static long getTotalRAM(String[] memInfo) {
        return getMemInfoKb(memInfo, "MemTotal:");
    }

    public static long getFreeRAM(String[] memInfo) {
        return getMemInfoKb(memInfo, "MemFree:");
    }

    /** The value in kB of the line with this key; 0 where there is none. */
    private static long getMemInfoKb(String[] memInfo, String key) {
        for (String line : memInfo) {
            if (line.startsWith(key)) {
                // For "MemTotal:  3809036 kB" the rest trims and splits to ["3809036", "kB"],
                // giving 3809036; only the first line with the key counts.
                String[] parts = line.substring(key.length()).trim().split("\\s+");
                try {
                    return Long.parseLong(parts[0]);
                } catch (NumberFormatException e) {
                    // A key with no number, such as "MemTotal:" alone, splits to [""] and ends
                    // here with 0, the same as a missing key.
                    return 0;
                }
            }
        }
        return 0;
    }

    public static int getNumberOfCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
