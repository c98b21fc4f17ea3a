/*
 * Lists the users in the BLOCK relation and opens a user's profile on tap. onCreate attaches an
 * empty adapter and requests the list. Results arrive as bus events in the @Subscribe methods, and
 * each handler first checks that the event carries this page's id, so responses for other screens
 * are ignored. A successful relation change fetches the list again, and that response goes back
 * through onRelationUserListHandler, which updates both the rows and the empty placeholder.
 */
package com.lanvalix.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.net.RestClientRelationApi;
import com.lanvalix.net.handler.RelationModifyHandler;
import com.lanvalix.net.handler.UserContactHandler;
import com.lanvalix.sys.model.user.ContactUser;
import com.lanvalix.user.adapter.UserContactListAdapter;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.squareup.otto.Subscribe;

/**
 * "屏蔽" 黑名单列表UI 功能
 */
public class BlacklistUserActivity extends BaseActivity {

    public ListView listView;

    public LinearLayout layoutEmpty;

    private UserContactListAdapter contactAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blacklist);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // contactAdapter is assigned later in onCreate, but this runs only on a tap, after
                // onCreate has returned. The cast assumes the adapter's items are ContactUser.
                ContactUser user = (ContactUser)contactAdapter.getItem(position);
                ProfileUserUtils.showProfile(BlacklistUserActivity.this, user.userInfo);
            }
        });

        headerTitle.setText(R.string.string_blocked);
        super.showBackButton();

        contactAdapter = new UserContactListAdapter(this, getPageId(), false);
        if (!Utils.isNull(listView)) {
            listView.setAdapter(contactAdapter);
        }

        //从网络获取黑名单
        RestClientRelationApi.getUserContacts(getPageId(), RelationType.BLOCK.value());
    }

    @Subscribe
    public void onRelationUserListHandler(UserContactHandler.Result result) {
        // A failed fetch is ignored without a message, so the previous rows and placeholder state
        // remain.
        if(result.matchesData(getPageId())){
            if(result.success){
                if (!Utils.isNull(contactAdapter)) {
                    contactAdapter.setContacts(result.contacts);
                }
                // A null or empty contacts list shows the placeholder. The adapter still receives
                // that value just above.
                if(Utils.isEmptyCollection(result.contacts)){
                    layoutEmpty.setVisibility(View.VISIBLE);
                }else{
                    layoutEmpty.setVisibility(View.GONE);
                }
            }
        }
    }

    @Subscribe
    public void onRelationModify(RelationModifyHandler.Result result){
        if(result.matchesData(getPageId())){
            if (result.success) {
                // The whole block list is reloaded instead of being edited locally, so the changed
                // user leaves the list once the new response arrives.
                RestClientRelationApi.getUserContacts(getPageId(), RelationType.BLOCK.value());
            } else {
                ToastUtil.showToast(this, R.string.relation_modify_fail);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result, tagged with this page's id, to the dialog helper before the base class
        // sees it.
        DialogSingleUtils.onActivityResult(getPageId(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
