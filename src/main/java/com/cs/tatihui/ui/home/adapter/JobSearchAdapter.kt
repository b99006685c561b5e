/*
 * Binds job rows with the title, company, address and a salary range joined by a hyphen, so a
 * minmoney of "3000" and a maxmoney of "5000" show as "3000-5000".
 */
package com.cs.tatihui.ui.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.JobEntity

class JobSearchAdapter(list: MutableList<JobEntity>) :
    BaseQuickAdapter<JobEntity, BaseViewHolder>(R.layout.item_job_search, list) {
    override fun convert(helper: BaseViewHolder, item: JobEntity?) {
        helper.setText(R.id.tv_job_name, item!!.name)
        helper.setText(R.id.tv_enterprise, item.company)
        helper.setText(R.id.tv_price, item.minmoney+"-"+item.maxmoney)
        helper.setText(R.id.tv_address, item.address)
    }

}
