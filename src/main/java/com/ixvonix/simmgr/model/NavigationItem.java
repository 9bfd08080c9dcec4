/*
 * Holds one title string, exposed read-only through its getter.
 */
package com.ixvonix.simmgr.model;

public class NavigationItem {
    private String title;

    public String getTitle() {
        return title;
    }
}
