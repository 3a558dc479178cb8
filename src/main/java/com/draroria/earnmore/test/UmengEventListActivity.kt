/*
 * Lists the records in MyUser.eventRecord, one row per record, showing the record's id, its time
 * and a running number, while the back view closes the screen. The records are read once in
 * onCreate and handed straight to the adapter.
 */
package com.draroria.earnmore.test

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draroria.earnmore.R
import com.draroria.earnmore.base.BaseActivity
import com.draroria.earnmore.entity.EventRecordEntity
import com.draroria.earnmore.utils.MyUser

class UmengEventListActivity : BaseActivity() {

    private lateinit var tvBack: TextView
    private lateinit var rcvRecord: androidx.recyclerview.widget.RecyclerView
    override fun onCreate() {
        tvBack = findViewById(R.id.tv_back)
        rcvRecord = findViewById(R.id.rcv_records)
        tvBack.setOnClickListener {
            finish()
        }
        val eventRecord = MyUser.eventRecord
        rcvRecord.adapter = object : BaseQuickAdapter<EventRecordEntity, BaseViewHolder>(
            R.layout.item_event_record,
            eventRecord
        ) {
            override fun convert(holder: BaseViewHolder, item: EventRecordEntity) {
                // The running number comes from the holder's adapter position plus one, so the
                // first record shows 1; the number is not stored in the record itself.
                holder.setText(R.id.tv_event, item.id)
                    .setText(R.id.tv_time, item.time)
                    .setText(R.id.tv_number, (holder.absoluteAdapterPosition + 1).toString())
            }
        }
        rcvRecord.layoutManager = LinearLayoutManager(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_umeng_event
    }
}
