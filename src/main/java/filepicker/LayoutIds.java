/*
 * Holds four fixed integer layout ids, assigned once in a static block; FileAdapter inflates its
 * rows from them.
 */
package filepicker;

public final class LayoutIds {
    public static final int emptyViewLayout;

    public final static int toolbarLayout;

    public final static int fileItemLayout;
    public final static int directoryItemLayout;

    static {
        emptyViewLayout = 2131558439;
        toolbarLayout = 2131558507;
        fileItemLayout = 2131558541;
        directoryItemLayout = 2131558542;
    }
}
