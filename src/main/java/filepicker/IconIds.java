/*
 * Exposes one fixed integer id, assigned in a static initializer.
 */
package filepicker;

public final class IconIds {

    public static final int appIcon;

    static {
        appIcon = 2131165432;
    }
}
