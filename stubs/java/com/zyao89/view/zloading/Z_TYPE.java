// Stand-in for the ZLoading animation kinds: the one the app picks.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    CIRCLE_CLOCK
}
