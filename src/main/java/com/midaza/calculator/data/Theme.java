/*
 * Carries a theme's name and thumbnail key, plus a selected flag used while a list of themes is on
 * screen. Nothing here assigns name or pic, so they arrive already filled in.
 */
package com.midaza.calculator.data;

import java.io.Serializable;

/**
 * One lock-screen theme from res/raw/theme. name picks the drawables bg_, circle_,
 * circle_selected_ and circle_error_ followed by it; pic picks thumb_ followed by it. Themes are
 * equal when their names are.
 */
public class Theme implements Serializable {
    private String name;
    private String pic;
    /**
     * Not part of equals or hashCode, so marking a theme as selected keeps it findable in sets and
     * in list lookups.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf makes a null name compare as the text "null" instead of throwing.
        return o instanceof Theme && String.valueOf(name).equals(((Theme) o).name);
    }

    @Override
    public int hashCode() {
        // Hashes the same name text that equals compares, so equal themes always share a hash.
        return String.valueOf(name).hashCode();
    }
}
