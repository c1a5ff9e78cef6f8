/*
 * Collects Boolean lambdas and runs an action only when all of them return true at the moment
 * acquire is called; every require call returns the same list so calls can be chained.
 */
package com.norleto.kdietitian.ralnolia.util

object WbConditions {
    fun require(condition: ()->Boolean): ConditionList {
        return ConditionList(condition)
    }

    fun require(vararg conditions: ()->Boolean): ConditionList {
        return ConditionList(conditions.toList())
    }



    class ConditionList() {

        private val list: MutableList<()->Boolean> = mutableListOf()

        constructor(condition: ()->Boolean): this() {
            require(condition)
        }

        constructor(conditions: List<()->Boolean>): this() {
            require(conditions)
        }

        fun require(condition: ()->Boolean): ConditionList {
            list.add(condition)
            return this
        }

        fun require(conditions: List<()->Boolean>): ConditionList {
            list.addAll(conditions)
            return this
        }

        fun acquire(action: ()->Unit) {
            // Conditions are evaluated only now, in insertion order, stopping at the first false;
            // an empty list counts as all true, so the action runs.
            if (isAllTrue(this.list)) action()
        }

        private fun isAllTrue(conditions: List<()->Boolean>): Boolean {
            return !conditions.any { !it() }
        }
    }
}
