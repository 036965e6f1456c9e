/*
 * A mutable holder for the one listener that all picker rows report their taps to.
 */
package filepicker.options;

/**
 * What the picker's rows report to: a tap on a row, or on the parent row.
 */
public class ViewOptions {
    public interface Listener {
        void onItemClick(int position);

        void onParentClick();
    }

    public Listener listener;
}
