/*
 * Exposes three fixed integer ids for a title, a message and a button, assigned in a static block.
 */
package filepicker;

public final class StringIds {
    public final static int titleStringId;
    public final static int messageStringId;
    public final static int buttonStringId;

    static {
        titleStringId = 2130968906;
        messageStringId = 2130968908;
        buttonStringId = 2130968910;
    }
}
