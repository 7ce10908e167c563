/*
 * Opens a QR code dialog for the tapped business card row. It reads the row from the adapter it
 * was built with, not from the callback's adapter argument.
 */
package com.zaltavia.module_micro_mall.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zaltavia.module_micro_mall.adapter.Micro_Mall_BusinessCardAdapter
import com.zaltavia.module_micro_mall.model.BusinessCardResponse
import com.zaltavia.module_micro_mall.widget.QrCodeDialog

class CardItemClickListener(private  val adapter:Micro_Mall_BusinessCardAdapter,private val fragment:Micro_Mall_BusinessCardFragment): OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Throws if the fragment is no longer attached, because context is then null. The cast
        // also fails if the row at that position isn't a ShopItem.
        QrCodeDialog.show(
            fragment.context!!,this.adapter.data[position] as BusinessCardResponse.ShopItem)
    }
}
