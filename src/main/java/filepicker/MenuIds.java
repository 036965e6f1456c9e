/*
 * Copies three menu item ids from the generated R.id class into constants when the class loads.
 */
package filepicker;

public final class MenuIds {
    public final static int menuSearch;
    public final static int menuSort;
    public final static int menuDone;

    static {
        menuSearch = R.id.menu_search;
        menuSort = R.id.menu_sort;
        menuDone = R.id.menu_done;
    }
}
