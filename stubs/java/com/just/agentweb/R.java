/*
 * Stand-in for AgentWeb 4.x's resource class: only the color that callers read, which is the
 * framework's white.
 */
package com.just.agentweb;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int white = android.R.color.white;
    }
}
