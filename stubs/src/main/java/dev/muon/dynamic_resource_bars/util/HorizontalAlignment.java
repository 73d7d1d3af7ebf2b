// Stand-in for Dynamic Resource Bars' HorizontalAlignment: only what this project calls.
package dev.muon.dynamic_resource_bars.util;

public enum HorizontalAlignment {
    LEFT,
    CENTER,
    RIGHT
}
