/*
 * Exposes two fixed integer ids, assigned once in a static initializer.
 */
package filepicker;

public final class ThemeIds {
    public final static int dialogTheme;
    public final static int accentTheme;

    static {
        dialogTheme = 2130903044;
        accentTheme = 2130903045;
    }
}
