/*
 * Shows one list of orders inside a CommonRefreshView, filtered by the integer type taken from the
 * fragment arguments. onCreate reads that type. onActivityCreated wires a DataHelper: loadData
 * asks MainApi.getOrderList for page p, and processData turns the returned JSON strings into
 * OrderItem objects for one lazily built OrderItemAdapter. It then starts the first load. Each
 * OrderNote posted on the EventBus reloads the list from onActivityCreated until onDestroy. Views
 * are fetched through an id-keyed cache that onDestroyView empties.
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

class OrderCenterFragment : RxFragment(){
    private var page = 1
    private var type = 1//订单状态

    private var adapter: OrderItemAdapter? = null//订单适配器

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_center, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without arguments; a missing "type" key yields 0 in
        // place of the default 1.
        val arg = arguments!!
        //订单状态
        type = arg.getInt("type")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (findCachedView(R.id.refreshView) as CommonRefreshView).setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        (findCachedView(R.id.refreshView) as CommonRefreshView).setDataHelper(object : CommonRefreshView.DataHelper<OrderItem>(){
            override fun onRefreshFailure() {
                
            }

            // Builds the adapter on the first call only and returns that same instance afterwards,
            // so the type it was built with stays fixed for the fragment's lifetime.
            override fun getAdapter(): RefreshAdapter<OrderItem> {
                if(this@OrderCenterFragment.adapter == null)
                    this@OrderCenterFragment.adapter = OrderItemAdapter(activity, type)
                return this@OrderCenterFragment.adapter!!
            }

            override fun loadData(p: Int, httpCallback: HttpCallback) {
                page = p
                MainApi.getOrderList(httpCallback, p, type)
            }

            // Arrays.toString joins the strings as "[a, b]", so two JSON object strings become one
            // JSON array text that fastjson parses into two OrderItem objects; an empty array
            // gives "[]" and an empty list.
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

        // Registered here and unregistered in onDestroy, not onDestroyView, so an event arriving
        // after the view is gone finds no cached view and skips the refresh.
        if (!EventBus.getDefault().isRegistered(this))
            // The isRegistered check above is needed because onActivityCreated runs again when the
            // view is recreated, and EventBus rejects a second register of the same subscriber.
            EventBus.getDefault().register(this)
        (findCachedView(R.id.refreshView) as CommonRefreshView).initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderChangedEvent(e: OrderNote) {
            (findCachedView(R.id.refreshView) as CommonRefreshView?)?.initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private var viewCache:HashMap<Int, View?>? = null
    /**
     * Returns null while the fragment has no view; a null lookup result is stored, but because it
     * reads back as null it is looked up again on the next call.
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
     * Emptying the cache here keeps a recreated view from being served views from the destroyed
     * one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 界面销毁时，清空Cache
        clearViewCache()
    }
}
