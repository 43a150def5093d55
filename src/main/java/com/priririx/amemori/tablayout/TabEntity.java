/*
 * Holds a tab's title and three icon ids, fixed at construction since the class has no setters.
 */
package com.priririx.amemori.tablayout;

public class TabEntity implements CustomTabEntity {
    private String title;
    private int selectedIcon;
    private int unSelectedIcon;
    private int newMessageIcon;

    /**
     * Values are stored without checks, so a null title or a 0 icon id is returned as is by the
     * getters.
     */
    public TabEntity(String title, int selectedIcon, int unSelectedIcon, int newMessageIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
        this.newMessageIcon = newMessageIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }

    @Override
    public int getTabNewMessageIcon() {
        return newMessageIcon;
    }
}
