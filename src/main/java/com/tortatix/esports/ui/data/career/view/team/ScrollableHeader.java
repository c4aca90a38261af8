/*
 * Reports whether a header is fully expanded or fully collapsed.
 */
package com.tortatix.esports.ui.data.career.view.team;

public interface ScrollableHeader {
    boolean isHeadExpandAll();
    boolean isCollapseAll();
}
