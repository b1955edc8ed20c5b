/*
 * Stand-in for the Kuaishou content SDK's content page, which no registry serves: called members only.
 * The page is an empty fragment.
 */
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public class KsContentPage {
    private final Fragment fragment = new Fragment();

    public Fragment getFragment() {
        return fragment;
    }
}
