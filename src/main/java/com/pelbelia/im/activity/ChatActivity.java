/*
 * A deprecated screen that places a ChatListView in the root layout and starts loading its data.
 * Back taps in the list run the normal back handling, and tapping a user opens ChatRoomActivity
 * for that user. The list view is destroyed together with the screen.
 */
package com.pelbelia.im.activity;

import android.view.ViewGroup;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.ImUserBean;
import com.pelbelia.im.views.ChatListView;

@Deprecated
public class ChatActivity extends AbsActivity {

   private ChatListView chatListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected void initView() {
        chatListView=new ChatListView(mContext, (ViewGroup) findViewById(R.id.root),0);
        chatListView.setListener(new ChatListView.ChatListListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onUserClick(ImUserBean bean) {
                // By ChatRoomActivity.start's parameter order, this passes follow and authStatus
                // as true, and black and imFromUserHome as false.
                ChatRoomActivity.start(mContext,bean,true,false,true,false);
            }
        });
        chatListView.addToParent();
        chatListView.loadData();
    }

    @Override
    protected void onDestroy() {
        // The null check covers onDestroy running when initView never assigned the list view.
        if(chatListView!=null){
            chatListView.onDestroy();
        }
        super.onDestroy();
    }
}
