/*
 * Shows a refreshable list of orders like the other order fragment, but an argument type of 2 is
 * sent to the server and the adapter as 6. The DataHelper set in onActivityCreated pages through
 * MainApi.getOrderList and parses each page's JSON strings into OrderItem rows for one adapter
 * built on first use. After that, the first load starts. OrderNote events on the EventBus trigger
 * a reload until onDestroy unregisters the fragment. View lookups go through an id-keyed cache
 * that is cleared when the view is destroyed.
 */
package com.pelbelia.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.pelbelia.common.adapter.RefreshAdapter
import com.pelbelia.common.custom.CommonRefreshView
import com.pelbelia.common.event.OrderNote
import com.pelbelia.common.fragment.RxFragment
import com.pelbelia.common.http.HttpCallback
import com.pelbelia.main.R
import com.pelbelia.main.adapter.OrderItemAdapter
import com.pelbelia.main.bean.OrderItem
import com.pelbelia.main.http.MainApi

import java.util.Arrays

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderCenterNewFragment : RxFragment(){
    private var page = 1
    private var type = 1//订单状态

    private var adapter: OrderItemAdapter? = null//订单适配器

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_center, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws without arguments. Argument 2 becomes type 6, so it results in getOrderList(...,
        // 6). Argument 3 stays 3, and a missing key gives 0.
        val arg = arguments!!
        //订单状态，类型2按6查询
        type = if(arg.getInt("type") == 2){
            6
        }else{
            arguments!!.getInt("type")
        }

        val currentType = type
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (findCachedView(R.id.refreshView) as CommonRefreshView).setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        (findCachedView(R.id.refreshView) as CommonRefreshView).setDataHelper(object : CommonRefreshView.DataHelper<OrderItem>(){
            override fun onRefreshFailure() {
                
            }

            // Only the first call creates the adapter, using the mapped type, and later refreshes
            // reuse it.
            override fun getAdapter(): RefreshAdapter<OrderItem> {
                if(this@OrderCenterNewFragment.adapter == null)
                    this@OrderCenterNewFragment.adapter = OrderItemAdapter(activity, type)
                return this@OrderCenterNewFragment.adapter!!
            }

            override fun loadData(p: Int, httpCallback: HttpCallback) {
                page = p
                MainApi.getOrderList(httpCallback, p, type)
            }

            // Arrays.toString wraps the strings as "[x, y]", which is valid JSON array text when
            // each string is a JSON object; no strings give "[]" and an empty list.
            override fun processData(info: Array<out String>): MutableList<OrderItem> {
                val array = Arrays.toString(info)
                return JSON.parseArray(array, OrderItem::class.java)
            }

            override fun onLoadMoreSuccess(loadItemList: MutableList<OrderItem>, count: Int) {
                
            }

            override fun onRefreshSuccess(list: MutableList<OrderItem>, count: Int) {
                
            }

            override fun onLoadMoreFailure() {
                
            }
        })

        // The guard prevents a second register, which EventBus rejects, when the view is
        // recreated. Unregistering happens only in onDestroy, so an event after onDestroyView
        // finds findCachedView returning null and skips the reload.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        (findCachedView(R.id.refreshView) as CommonRefreshView).initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderChangedEvent(e: OrderNote) {
            (findCachedView(R.id.refreshView) as? CommonRefreshView)?.initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private var viewCache:HashMap<Int, View?>? = null
    /**
     * Returns null while there is no fragment view; null results are stored but looked up again on
     * every call.
     */
    fun findCachedView(id:Int):View? {
        // 初始化cache
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // 从Cache中取出View
        var cachedView:View? = viewCache?.get(id)
        if (cachedView == null) {
            // Cache中不存在，调用根View的findViewById
            val view = view ?: return null
            cachedView = view.findViewById(id)
            // 存入Cache
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    fun clearViewCache() {
        // 清空Cache
        viewCache?.clear()
    }

    /**
     * Clearing here stops a later view from receiving views cached from this destroyed one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 界面销毁时，清空Cache
        clearViewCache()
    }
}
