package logging;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public final class Strings {

    /**
     * Returns -1 when more than Integer.MAX_VALUE chars were copied, so the result always fits an
     * int.
     */
    public static int copyInt(Reader source, Writer sink) {
        long copiedLong = copy(source, sink);
        return copiedLong > Integer.MAX_VALUE ? -1 : (int) copiedLong;
    }

    /**
     * Copies in 4096-char chunks until read returns -1. Neither side is closed. An IOException is
     * rethrown unchecked.
     */
    public static long copy(Reader source, Writer sink) {
        try {
            long written = 0;
            final char[] buffer = new char[4096];
            for (int size = source.read(buffer); -1 != size; size = source.read(buffer)) {
                sink.write(buffer, 0, size);
                written += size;
            }
            return written;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Joins the collection, stringifying each element and inserting the delimiter between elements.
     * Blank elements after the first one are skipped.
     * Ex. join(", ", list) => "1, 2, 3"
     */
    public static <T> String join(String delimiter, Collection<T> iterable) {
        if (null == iterable || iterable.isEmpty()) {
            return "";
        }
        final Iterator<T> iter = iterable.iterator();
        // The first element is kept even if blank; only later blank ones are skipped. Example:
        // ["", "a", " "] gives ", a".
        final StringBuilder b = new StringBuilder(stringify(iter.next()));
        while (iter.hasNext()) {
            // Stringified once: a stream or reader is consumed by reading it.
            final String next = stringify(iter.next());
            if (isNotBlank(next)) {
                b.append(delimiter).append(next);
            }
        }
        return b.toString();
    }

    /**
     * Joins the array, stringifying each element and inserting the delimiter between elements.
     * Ex. joinArray(", ", 1, 2, 3) => "1, 2, 3"
     */
    public static <T> String joinArray(String delimiter, T... list) {
        return join(delimiter, Arrays.asList(list));
    }

    /**
     * null counts as blank, since stringify turns it into "".
     */
    public static boolean isNotBlank(Object thing) {
        return 0 != stringify(thing).trim().length();
    }

    /**
     * Read the stream as UTF-8 and convert the result to a string
     */
    public static String readStream(InputStream stream) {
        final StringWriter writer = new StringWriter();
        copyInt(new InputStreamReader(stream, Charset.forName("UTF-8")), writer);
        return writer.toString();
    }

    /**
     * Read the reader and convert that to a string
     */
    public static String readReader(final Reader reader) {
        final StringWriter writer = new StringWriter();
        copyInt(reader, writer);
        return writer.toString();
    }

    /**
     * Stringify an object
     */
    public static String stringify(final Object o) {
        return stringifyOr(o, "");
    }

    /**
     * Stringify an object, with a default if the object is null
     */
    public static String stringifyOr(final Object o, final String defaultValue) {
        String result = defaultValue;
        if (null != o) {
            // Streams and readers are read to the end and so are consumed. Primitive arrays such
            // as int[] are not Object[] and fall through to toString.
            if (o instanceof InputStream) {
                result = readStream((InputStream) o);
            } else if (o instanceof Reader) {
                result = readReader((Reader) o);
            } else if (o instanceof Object[]) {
                result = joinArray(", ", (Object[]) o);
            } else if (o instanceof Collection<?>) {
                result = join(", ", (Collection<?>) o);
            } else {
                result = o.toString();
            }
        }
        return result;
    }

}
