/*
 * Supplies the about-us page type and its title string to the shared help page screen.
 */
package com.ixteza;

import com.ixteza.library.HelpFAQActivity;

public class AboutUsActivity extends HelpFAQActivity {

    @Override
    public String getPageType() {
        return "about-us";
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.title_activity_about_us);
    }
}
