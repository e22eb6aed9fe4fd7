package com.bm.main.ftl.staggeredgridApp;

/**
 * One tile of the home grid: its name, its drawable resource id, and whether it carries the
 * "coming soon" ribbon.
 */
public class ItemObjects {
    private String name;
    private int photo;
    private boolean info;

    public ItemObjects(String name, int photo, boolean info) {
        this.name = name;
        this.photo = photo;
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public int getPhoto() {
        return photo;
    }

    public boolean isInfo() {
        return info;
    }
}
