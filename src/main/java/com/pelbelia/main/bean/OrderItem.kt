package com.pelbelia.main.bean

/**
 * Field names match the server's JSON keys, since fastjson binds them by name; the defaults stay
 * when a key is absent.
 */
class OrderItem {
    var order_id = ""//订单ID
    var iscomment:Int = 0//0表示未评价，1表示已评价
    var nums:Int = 0 //数量
    var order_total = 0.0//订单金额
    var userid = ""//用户ID
    var user_nickname = ""//用户昵称
    var user_avatar = ""//用户头像
    var svctm = ""//定时订单有效期
    var plan_time = ""//预约时间
    var status = -9 //状态
    var show_desc = "" // 直接展示的按钮文案
    var skill_name = "" //技能名称
    var skill_thumb = "" //缩略图
    var skill_method = "" //收费单位
    var skillid = ""//技能ID
}
