/*
 * Stand-in for Matisse 0.5's resource class: only the theme id that callers pass to
 * SelectionCreator.theme(int), which stores it. The system picker has no Matisse theme.
 */
package com.zhihu.matisse;

public final class R {
    private R() {
    }

    public static final class style {
        private style() {
        }

        public static final int Matisse_Dracula = 0x7f130001;
    }
}
