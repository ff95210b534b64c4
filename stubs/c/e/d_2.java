// Stand-in for a class of the obfuscated runtime the cache files were compiled against; that runtime
// can't be had here. Only the member the files use: the charset of the stored values.
package c.e;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class d_2 {
    public static final Charset a = StandardCharsets.UTF_8;
}
