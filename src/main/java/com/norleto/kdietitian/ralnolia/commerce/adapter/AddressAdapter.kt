/*
 * Shows saved addresses as rows with name, phone and full address, and marks the first row as the
 * default. Instances come only from the two factories, which choose the operation button's icon.
 * Taps on that button go to the adapter's item-child click listener.
 */
package com.norleto.kdietitian.ralnolia.commerce.adapter

import android.support.annotation.DrawableRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.commerce.bean.Address

class AddressAdapter private constructor():BaseQuickAdapter<Address, BaseViewHolder>(R.layout.layout_item_address) {
    companion object {
        fun createForView(): AddressAdapter {
            val adapter = AddressAdapter()
            adapter.operatingImageRes = R.drawable.pen
            return adapter
        }

        fun createForSelect(): AddressAdapter {
            val adapter = AddressAdapter()
            adapter.operatingImageRes = R.drawable.select
            return adapter
        }
    }

    @DrawableRes
    private var operatingImageRes: Int = R.drawable.pen

    override fun convert(helper: BaseViewHolder?, item: Address?) {
        if (helper != null && item != null) {
            helper.setText(R.id.name,item.name)
            helper.setText(R.id.tel,item.tel)
            helper.setText(R.id.address_text,item.fullAddress())
            // The default marker depends on list position, not on any Address field: whichever
            // item is at position 0 shows it.
            helper.setVisible(R.id.default_address, helper.adapterPosition == 0)
            helper.setImageResource(R.id.address_operation_button,operatingImageRes)
            helper.addOnClickListener(R.id.address_operation_button)
        }
    }
}
