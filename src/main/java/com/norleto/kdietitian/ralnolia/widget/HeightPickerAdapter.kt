/*
 * Splits a height across three digit pickers and reads it back as a whole number: hundreds (0–2),
 * tens and units. The constructor fills the pickers at once, and setHeight can load them again
 * later.
 */
package com.norleto.kdietitian.ralnolia.widget

import com.norleto.kdietitian.ralnolia.util.WbNumberPickerView

/**
 * 主要将数据填充到 WbNumberPickerView
 */
class HeightPickerAdapter constructor(
        private val heightPicker1: WbNumberPickerView,
        private val heightPicker2: WbNumberPickerView,
        private val heightPicker3: WbNumberPickerView,
        height: Float = 150f) {

    init {
        setHeight(height)
    }

    fun setHeight(height: Float) {
        heightPicker1.displayValues = WbNumberPickerView.generateDisplayList(0, 2, null)
        // A hundreds digit above 2 is cut to 2, while tens and units are kept. So 175.6 gives 1,
        // 7, 5, and 320 gives 2, 2, 0, which reads back as 220.
        var index = (height / 100).toInt()
        if (index > 2) index = 2
        heightPicker1.startIndex = index

        heightPicker2.displayValues = WbNumberPickerView.generateDisplayList(0, 9, null)
        index = (height / 10).toInt() % 10
        heightPicker2.startIndex = index

        heightPicker3.displayValues = WbNumberPickerView.generateDisplayList(0, 9, null)
        index = (height).toInt() % 10
        heightPicker3.startIndex = index
    }

    /**
     * Each list starts at 0, so a picker's index equals its digit, and any fraction of the height
     * is lost.
     */
    fun parseHeight(): Int = heightPicker1.currentIndex * 100 +
            heightPicker2.currentIndex * 10 + heightPicker3.currentIndex

}
