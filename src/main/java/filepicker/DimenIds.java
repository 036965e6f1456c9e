/*
 * Exposes two fixed integer ids, assigned once in a static block.
 */
package filepicker;

public final class DimenIds {
    public final static int itemSpacing;

    public final static int iconSize;

    static {
        itemSpacing = 2131623939;
        iconSize = 2131623940;
    }
}
