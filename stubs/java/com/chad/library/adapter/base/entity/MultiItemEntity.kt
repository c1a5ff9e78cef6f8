/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library.adapter.base.entity.MultiItemEntity):
 * an item that names its own view type for the multi-type adapters.
 *
 * Written in Kotlin (the one Kotlin file of this stand-in) because a Kotlin caller implements it with
 * `override val itemType: Int`, which cannot override a Java method; Java callers still implement and
 * call `int getItemType()`.
 */
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
