/*
 * Filters a list in place with a predicate the caller supplies.
 */
package filepicker.utils;

import java.util.Iterator;
import java.util.List;

public class FileUtils {

    public interface FileFilter<T> {
        boolean accept(T item);
    }

    /** Keeps in the list only the items that the filter accepts. */
    public static <T> void filter(List<T> items, FileFilter<T> filter) {
        for (Iterator<T> iterator = items.iterator(); iterator.hasNext(); ) {
            if (!filter.accept(iterator.next())) {
                // Removing through the iterator avoids ConcurrentModificationException; the list
                // must support removal.
                iterator.remove();
            }
        }
    }
}
