/*
 * Spreads a weight over four digit pickers (hundreds 0–1, tens, units, tenths) and adds them back
 * into a Float. The constructor is private, so an instance comes only from Builder. Builder needs
 * all four pickers, defaults the weight to 50, and loads the pickers before it returns the
 * adapter.
 */
package com.norleto.kdietitian.ralnolia.widget

import com.norleto.kdietitian.ralnolia.util.WbNumberPickerView

/**
 * 主要将数据填充到 WbNumberPickerView
 */
class WeightPickerAdapter private constructor(
        private val weightPicker1: WbNumberPickerView,
        private val weightPicker2: WbNumberPickerView,
        private val weightPicker3: WbNumberPickerView,
        private val weightPicker4: WbNumberPickerView
) {

    fun setWeight(weight: Float) {
        weightPicker1.displayValues = WbNumberPickerView.generateDisplayList(0, 1, null)
        // For 72.5 the four indexes come out as 0, 7, 2 and 5.
        var index = (weight / 100).toInt() % 100
        weightPicker1.startIndex = index

        weightPicker2.displayValues = WbNumberPickerView.generateDisplayList(0, 9, null)
        index = (weight / 10).toInt() % 10
        weightPicker2.startIndex = index

        weightPicker3.displayValues = WbNumberPickerView.generateDisplayList(0, 9, null)
        index = (weight).toInt() % 10
        weightPicker3.startIndex = index

        weightPicker4.displayValues = WbNumberPickerView.generateDisplayList(0, 9, null)
        // Scaling by 10 moves the tenths into the units place, so 72.5 gives 725 and 5. Hundredths
        // are dropped.
        index = (weight * 10).toInt() % 10
        weightPicker4.startIndex = index
    }

    /**
     * The sum is done in Float, and 0.1f is not exact in binary, so tenths can carry a small
     * rounding error.
     */
    fun parseWeight(): Float = weightPicker1.currentIndex * 100.0f +
            weightPicker2.currentIndex * 10 + weightPicker3.currentIndex +
            weightPicker4.currentIndex * 0.1f

    class Builder {
        private var weightPicker1: WbNumberPickerView? = null
        private var weightPicker2: WbNumberPickerView? = null
        private var weightPicker3: WbNumberPickerView? = null
        private var weightPicker4: WbNumberPickerView? = null
        /**
         * With the default weight of 50, the pickers show 0, 5, 0, 0.
         */
        private var weight: Float = 50f

        /**
         * with must be called before build, or build throws.
         */
        fun with(weightPicker1: WbNumberPickerView,
                 weightPicker2: WbNumberPickerView,
                 weightPicker3: WbNumberPickerView,
                 weightPicker4: WbNumberPickerView): Builder {
            this.weightPicker1 = weightPicker1
            this.weightPicker2 = weightPicker2
            this.weightPicker3 = weightPicker3
            this.weightPicker4 = weightPicker4
            return this
        }

        fun weight(weight: Float): Builder {
            this.weight = weight
            return this
        }

        /**
         * Each picker is checked in turn, and the first unset one throws IllegalArgumentException.
         * After that the non-null assertions cannot fail, and the stored weight is applied at
         * once.
         */
        fun build(): WeightPickerAdapter {
            if (weightPicker1 == null) buildWhenViewsNull()
            if (weightPicker2 == null) buildWhenViewsNull()
            if (weightPicker3 == null) buildWhenViewsNull()
            if (weightPicker4 == null) buildWhenViewsNull()

            return WeightPickerAdapter(weightPicker1!!,
                    weightPicker2!!, weightPicker3!!, weightPicker4!!)
                    .apply { setWeight(weight) }
        }

        private fun buildWhenViewsNull(): Nothing
                = throw IllegalArgumentException("required nonnull weight picker views to build")
    }
}
