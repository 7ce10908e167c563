package com.zaltavia.module_man_clothes.adapter

import com.zaltavia.module_man_clothes.data.ManClothesStoreMainData

/** Another mall home section's cards, drawn like the first section's. */
class ManClothesStoreMain3Adapter(data: MutableList<ManClothesStoreMainData.Item>) : ManClothesStoreMain1Adapter(data)
