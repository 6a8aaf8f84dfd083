package cn.com.garrivik.app;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run, as on a phone. Robolectric's ShadowTabHost keeps tab specs in
 * a list, adds the tab indicators to the host itself instead of its TabWidget and never wires their
 * clicks, so a bottom tab bar neither shows nor switches. Registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The framework's TabSpec, so TabHost.addTab finds the indicator it was given. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
