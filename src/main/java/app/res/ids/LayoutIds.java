/*
 * Declares two compile-time int constants whose names mark them as layout identifiers.
 */
package app.res.ids;

public final class LayoutIds {
    public static final int LAYOUT_ID_1 = 2131427330;
    public static final int LAYOUT_ID_2 = 2131427352;
}
