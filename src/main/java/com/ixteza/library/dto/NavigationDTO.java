/*
 * Single menu title, set through the constructor or read by Gson from the "title" key.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

public class NavigationDTO {
    @SerializedName("title")
    private String navigationMenu;

    public NavigationDTO(String navigationMenu) {
        this.navigationMenu = navigationMenu;
    }

    public String getNavigationMenu() {
        return navigationMenu;
    }
}
