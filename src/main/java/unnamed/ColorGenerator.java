/*
 * Maps any key to one entry of a fixed colour list through the key's hashCode. Three ready-made
 * lists are offered as constants.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Picks a colour for a key from a fixed palette; the same key always gets the same colour.
 */
public class ColorGenerator {
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6, 0xFF4FC3F7,
            0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65, 0xFFD4E157, 0xFFFFD54F,
            0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE));
    public static final ColorGenerator DEFAULT = new ColorGenerator(Arrays.asList(
            0xFFF16364, 0xFFF58559, 0xFFF9A43E, 0xFFE4C62E, 0xFF67BF74, 0xFF59A2BE, 0xFF2093CD,
            0xFFAD62A7, 0xFF805781));
    public static final ColorGenerator PALETTE = new ColorGenerator(Arrays.asList(
            0xFF00897B, 0xFF3949AB, 0xFFD81B60, 0xFF6D4C41, 0xFF43A047, 0xFF8E24AA, 0xFFF4511E));

    private final List<Integer> colors;

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        // The remainder can be negative, so abs brings it into range: hash -7 with 9 colours gives
        // index 7. A null key throws NullPointerException.
        return colors.get(Math.abs(key.hashCode() % colors.size()));
    }
}
