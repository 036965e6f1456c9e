/* Stand-in for the recyclerviewfastscroll library (not served on Maven Central): the interface its adapters implement. */
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
