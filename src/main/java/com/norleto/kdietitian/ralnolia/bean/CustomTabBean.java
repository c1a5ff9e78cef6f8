/*
 * Adapts a plain title string to the tab library's CustomTabEntity, so tabs can be built from
 * strings alone.
 */
package com.norleto.kdietitian.ralnolia.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A text-only tab for CommonTabLayout.
 */
public class CustomTabBean implements CustomTabEntity {
    private final String title;

    public CustomTabBean(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
