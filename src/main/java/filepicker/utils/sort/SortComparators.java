/*
 * Builds a File comparator from a sort type: a key comparator chosen by the type, reversed for
 * DESC types, applied after a folders-first rule.
 */
package filepicker.utils.sort;

import filepicker.FilePicker;

import java.io.File;
import java.util.Comparator;

/**
 * Folders before files, then by name (case-insensitive), size or date, ascending or descending.
 */
public class SortComparators {

    public static Comparator<? super File> forType(FilePicker.SortType sortType) {
        Comparator<File> byKey;
        switch (sortType) {
            case SIZE_ASC:
            case SIZE_DESC:
                byKey = Comparator.comparingLong(File::length);
                break;
            case DATE_ASC:
            case DATE_DESC:
                byKey = Comparator.comparingLong(File::lastModified);
                break;
            default:
                byKey = (a, b) -> a.getName().compareToIgnoreCase(b.getName());
        }
        // Only the key is reversed, so folders still come first in descending orders. Any type
        // that is not SIZE or DATE sorts by name.
        if (sortType.name().endsWith("DESC")) {
            byKey = byKey.reversed();
        }
        // Boolean.compare(b, a) puts directories first, since true ranks above false.
        Comparator<File> foldersFirst = (a, b) -> Boolean.compare(b.isDirectory(), a.isDirectory());
        return foldersFirst.thenComparing(byKey);
    }
}
