/*
 * Checks Strings with plain JUnit: how blank elements fare when joining, how streams, readers and
 * arrays are read into text, and what count a copy returns.
 */
package logging;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class StringsTest {

    @Test
    public void joinKeepsTheFirstElementAndSkipsLaterBlankOnes() {
        // The blank first element still takes a slot, so the result opens with the separator,
        // while the later " " and null are dropped.
        assertEquals(", a", Strings.join(", ", Arrays.asList("", "a", " ", null)));
        assertEquals("1, 2, 3", Strings.joinArray(", ", 1, 2, 3));
        assertEquals("", Strings.join(", ", Collections.emptyList()));
    }

    @Test
    public void stringifyReadsStreamsAndReadersAndJoinsArrays() {
        // The bytes are UTF-8, so é comes back whole only if the stream is decoded as UTF-8.
        assertEquals("héllo", Strings.stringify(new ByteArrayInputStream("héllo".getBytes(StandardCharsets.UTF_8))));
        assertEquals("text", Strings.stringify(new StringReader("text")));
        assertEquals("a, b", Strings.stringify(new Object[]{"a", "b"}));
        // Each array element is stringified in turn, so a reader inside an array is read for its
        // text.
        assertEquals("a, text", Strings.stringify(new Object[]{"a", new StringReader("text")}));
        assertEquals("dflt", Strings.stringifyOr(null, "dflt"));
    }

    @Test
    public void copyCountsEveryCharAcrossChunks() {
        char[] big = new char[10000];
        Arrays.fill(big, 'x');
        StringWriter sink = new StringWriter();
        assertEquals(10000, Strings.copyInt(new StringReader(new String(big)), sink));
        assertEquals(10000, sink.toString().length());
    }
}
