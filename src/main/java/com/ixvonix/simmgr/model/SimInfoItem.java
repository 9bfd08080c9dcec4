/*
 * Immutable pair of strings fixed in the constructor; splitting the title at its first '-' is left
 * to the code that reads it.
 */
package com.ixvonix.simmgr.model;

/**
 * One row of an info list. The title reads "Section-Name": the part before the first '-' names
 * the section, the part after it is shown.
 */
public class SimInfoItem {
    private final String title;
    private final String description;

    public SimInfoItem(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
