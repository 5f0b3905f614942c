package com.prirovia.MROMLoveYourself.models;

/**
 * A row of the main menu: its name and the drawable resource id of its icon.
 */
public class SettingsItem {
    private String name;
    private int icon;

    public SettingsItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
