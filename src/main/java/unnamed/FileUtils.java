/*
 * Reads a whole file as UTF-8 lines in one call and reports failure as an empty array.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtils {
    /** The file's lines; none when it can't be read. */
    public static String[] getFileContent(String path) {
        try {
            // Bytes that are not valid UTF-8 also raise an IOException, so they too give an empty
            // array.
            return Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8).toArray(new String[0]);
        } catch (IOException e) {
            return new String[0];
        }
    }
}
