/*
 * Shows five ketone labels in one picker, and the index of the selected label is the level.
 */
package com.norleto.kdietitian.ralnolia.widget

import com.norleto.kdietitian.ralnolia.util.WbNumberPickerView

/**
 * 主要将数据填充到 WbNumberPickerView
 */
class KetonePickerAdapter constructor(
        private val ketonePicker: WbNumberPickerView,
        ketoneLevel: Int = 0
) {

    private val values: List<String> = listOf("无", "+", "++", "+++", "++++")

    init {
        ketonePicker.displayValues = values
        setKetoneLevel(ketoneLevel)
    }

    fun setKetoneLevel(ketoneLevel: Int) {
        // A level out of range is pulled to the nearest end, so -1 shows the first label and 7
        // shows the last.
        when {
            ketoneLevel < 0 -> ketonePicker.startIndex = 0
            ketoneLevel >= values.size -> ketonePicker.startIndex = values.size - 1
            else -> ketonePicker.startIndex = ketoneLevel
        }
    }

    fun parseKetoneLevel(): Int = ketonePicker.currentIndex

}
