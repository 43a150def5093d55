package com.priririx.amemori.tablayout;

/**
 * One tab of CommonTabLayout: its title and the drawable ids of its three icon states.
 */
public interface CustomTabEntity {
    String getTabTitle();

    /**
     * Drawable id for the selected state.
     */
    int getTabSelectedIcon();

    int getTabUnselectedIcon();

    /**
     * Drawable id for the new-message state.
     */
    int getTabNewMessageIcon();
}
