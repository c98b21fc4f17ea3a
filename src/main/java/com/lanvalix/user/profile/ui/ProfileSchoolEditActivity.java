/*
 * Lets the signed-in user choose which schools from their Facebook education history appear on
 * their profile, and saves that choice to the server. Startup reads the local bind list. With a
 * Facebook bind it shows the cached schools plus a trailing no-show entry and preselects those
 * already saved for the user; without one it offers binding. Login, permission renewal, binding
 * and education fetches chain through Facebook SDK callbacks and Otto result events that are
 * filtered by page id. The selection lives both in the isSelect flags of educations and in
 * selectedEducations. These are compared with userSchools to enable confirm and to ask before
 * unsaved changes are dropped.
 */
package com.lanvalix.user.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.loading.LoadingDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.emoji.ui.StickerListView;
import com.lanvalix.login.ui.LoginType;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.pref.user.UserInfoPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.info.BindInfo;
import com.lanvalix.model.vo.info.FacebookEducation;
import com.lanvalix.model.vo.info.FacebookSchoolKeyValue;
import com.lanvalix.model.vo.user.UserSchool;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestClientUserInfoApi;
import com.lanvalix.net.handler.SocialBindHandler;
import com.lanvalix.net.handler.UsersEducationPostHandler;
import com.lanvalix.setting.ui.BindUtil;
import com.lanvalix.share.ShareToFacebook;
import com.lanvalix.sys.log.EchoUtils;
import com.lanvalix.sys.model.user.MeExtendService;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 *  个人资料学校编辑界面
 *
 */
public class ProfileSchoolEditActivity extends BaseActivity {
    public LinearLayout noBindLayout; // 没绑定及显示tips view
    public LinearLayout bindDoneLayout; // 选择list view 父view
    public TextView tipsView;
    public Button noBindButton;
    public Button reGetInfoButton;
    public StickerListView schoolListView;
    public Button confirmButton;
    public Button updateFromFbButton;

    
    /**
     * Filled from BindUtil in loadBindInfo and only scanned there.
     */
    private List<BindInfo> bindInfos = new ArrayList<BindInfo>(); // 缓存信息
    private String bindOid; // 绑定主键
    /**
     * Backing list for the adapter. Whenever it holds real schools, noShowEducation is appended as
     * its last element, so list position size()-1 is the no-show row. The field is reassigned in
     * refreshBindState, so every change is pushed to the adapter with setSchools.
     */
    private List<FacebookEducation> educations = new ArrayList<FacebookEducation>();  //学校信息
    /**
     * Holds the same FacebookEducation objects the user has chosen, matched to rows by school id.
     * An empty list means the no-show choice.
     */
    private List<FacebookEducation> selectedEducations = new ArrayList<FacebookEducation>(); //选择的学校信息
    private BindInfo newBindInfo; // 刚绑定的facebook
    /**
     * Set from the stored bind list or after a successful bind. It decides between the bind
     * prompts and the school list, and whether a finished login fetches education or starts
     * binding.
     */
    private boolean hasFacebookBind = false;  // 是否有facebook绑定
    private CustomProgressDialog progressDialog;
    
    private CallbackManager callbackManager;
    private String fbUserId;
    
    private ProfileSchoolAdapter schoolAdapter;
    /**
     * Schools already saved for the user; this is the baseline that isSelectionChanged compares
     * against.
     */
    private List<UserSchool> userSchools; // 拉取到的服务器个人信息里面的学校信息
    /**
     * Extra row appended after the real schools; choosing it clears every other selection.
     */
    private FacebookEducation noShowEducation; // 不显示
    /**
     * True from the update-from-Facebook click until the next successful education fetch. That
     * fetch then keeps the current selection instead of reloading it.
     */
    private boolean pendingFbUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Created before any login can start, because onActivityResult hands login results to it.
        this.callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_profile_school_edit);
        
        setupTitleBar();
        // Must run before loadBindInfo, because refreshBindState needs the userSchools,
        // noShowEducation and adapter set up here.
        setupSchoolList();
        // Created up front because onConfirm shows it while the post is pending.
        progressDialog = CustomProgressDialog.createDialog(this);
        loadBindInfo();
    }
    
    /**
     * Decides the first screen from stored binds. refreshBindState then shows the no-bind view,
     * the bind tip or the school list.
     */
    private void loadBindInfo(){
        bindInfos = BindUtil.getBindList(this);
        // Only the current user's Facebook entry with a non-empty oid counts. If several match,
        // the last one sets bindOid.
        for (BindInfo bindInfo : bindInfos) {
            if (!Utils.isNull(bindInfo) && bindInfo.getUid() == MeService.getMeUid()) {
                if(bindInfo.getType() == LoginType.Facebook.value()
                        &&!Utils.isEmptyString(bindInfo.getOid())) {
                    hasFacebookBind = true;
                    bindOid = bindInfo.getOid();
                }
            }
        }
        
        refreshBindState();
    }
    
    private void setupTitleBar() {
        setHeaderTitle(R.string.profile_school_edit_title);
        headerBtnIconLayout.setVisibility(View.GONE);
        headerBackButton.setImageDrawable(getResources().getDrawable(R.drawable.common_header_previous));
        headerBackLayout.setVisibility(View.VISIBLE);
        // The header back arrow goes through the same unsaved-changes check as the hardware back
        // key.
        headerBackLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }
    
    private void setupSchoolList() {
    	// Read once here. It is not reloaded after a successful confirm, because the screen closes
    	// then.
    	userSchools = MeExtendService.getSchools();
        noShowEducation = new FacebookEducation();
        // Given a fixed id so that the id comparisons in markSelectedEducations and
        // isSelectionChanged handle this row like any other.
        noShowEducation.setSchool(new FacebookSchoolKeyValue("locale110", ResourceUtils.getString(R.string.profile_school_no_show)));
        
        // The adapter starts with the initial, still empty list; later lists reach it through
        // setSchools.
        schoolAdapter = new ProfileSchoolAdapter(this, educations);
        schoolListView.setAdapter(schoolAdapter);
        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 如果点击是不显示本 node, 设置选!
                if (position == educations.size() - 1) {
                    selectedEducations.clear();
                    // With an empty selection every flag is cleared, and the no-show row is
                    // flagged just after.
                    markSelectedEducations(selectedEducations);
                    
                    educations.get(educations.size() - 1).setIsSelect(true);
                    schoolAdapter.setSchools(educations);
                    
                    boolean hasSelected = hasBoundSchools();
                    setConfirmEnabled(hasSelected);
                    
                    return;
                }
                
                // A regular row toggles. If a selected entry has the same school id, that entry is
                // removed and the row ends up unflagged after markSelectedEducations. Otherwise
                // the row is flagged and added. The loop breaks right after remove, so the list is
                // not walked again after it changes.
                FacebookEducation edu = schoolAdapter.getSchool(position);
                boolean isceshatrue = true;
                for (FacebookEducation education : selectedEducations) {
                    if (edu.getSchool().getId().equals(education.getSchool().getId())) {
                        isceshatrue = false;
                        selectedEducations.remove(education);
                        break;
                    }
                }
                if (isceshatrue) {
                    edu.setIsSelect(true);
                    selectedEducations.add(edu);
                }
                // Rebuilding the flags also unflags the no-show row, because its id never enters
                // selectedEducations.
                markSelectedEducations(selectedEducations);
                schoolAdapter.setSchools(educations);

                boolean changed = isSelectionChanged();
                // Unlike the no-show branch, confirm here follows a real comparison against the
                // saved schools.
                setConfirmEnabled(changed);
            }
        });
    }
    
    private boolean hasBoundSchools() {
    	return !Utils.isEmptyCollection(userSchools);
    }
    
    /**
     * Compares the current choice with userSchools by id, ignoring order. Saved A,B with chosen
     * B,A gives false. Chosen A,C has the same size but B is missing, so it gives true. An empty
     * choice with schools saved gives true. With nothing saved, any non-empty choice counts as a
     * change.
     */
    private boolean isSelectionChanged() {
        boolean changed;
        if (Utils.isEmptyCollection(userSchools)) {
            changed = !Utils.isEmptyCollection(selectedEducations);
        }
        else {
            if (Utils.isEmptyCollection(selectedEducations)) {
                changed = true;
            }
            else if (userSchools.size() != selectedEducations.size()){
                changed = true;
            }
            else {
                changed = false;
                for (UserSchool userSchool : userSchools) {
                    // isHas stays true when no selected school matches this saved sid, meaning
                    // that saved school was dropped.
                    boolean isHas = true;
                    for (FacebookEducation education : selectedEducations) {
                        if (userSchool.getSid().equals(education.getSchool().getId())) {
                            isHas = false;
                        }
                    }
                    if (isHas) {
                        changed = true;
                        break;
                    }
                }
            }
        }
        
        return changed;
    }
    
    /**
     * Toggles clickability and styling rather than calling setEnabled. The two drawables and text
     * colors mark the active and inactive states.
     */
    private void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            confirmButton.setClickable(true);
            confirmButton.setBackgroundResource(R.drawable.btn_common_orange_r2);
            confirmButton.setTextColor(getResources().getColor(R.color.common_tv_white));
        }
        else {
            confirmButton.setClickable(false);
            confirmButton.setBackgroundResource(R.drawable.bg_common_ori_def_r2);
            confirmButton.setTextColor(getResources().getColor(R.color.common_btn_ori_tv_def));
        }
    }
    
    /**
     * Resets every row's flag, then sets it again where the row's school id appears in selected,
     * so rows keep their order and objects. The list is copied and refilled in place, so any
     * holder of the same list object sees the new flags.
     */
    private void markSelectedEducations(List<FacebookEducation> selected) {
        List<FacebookEducation> flags = new ArrayList<FacebookEducation>();
        for (FacebookEducation education : educations) {
            education.setIsSelect(false);
            for (FacebookEducation selection : selected) {
                if (education.getSchool().getId().equals(selection.getSchool().getId())) {
                    education.setIsSelect(true);
                    break;
                }
            }
            
            flags.add(education);
        }
        
        educations.clear();
        educations.addAll(flags);
    }
    
    /**
     * Bound to the no-bind button; binding starts with a Facebook login.
     */
    public void onNoBindFacebook() {
        startFacebookLogin();
    }
    
    
    /**
     * Bound to the button in the bind-tip view, which is shown when no schools are available.
     */
    public void onReGetSchoolInfo() {
        ensureFacebookSession();
    }
    
    /**
     * Posts the whole selection, each entry as sid, name and type. An empty selection, which is
     * the no-show choice, posts an empty list. The dialog stays up until onUpdateEducationResult
     * sees the reply for this page.
     */
    public void onConfirm() {
        CustomProgressDialog.safeShow(progressDialog);
        
        List<UserSchool> postEdus = new ArrayList<UserSchool>();
        for (FacebookEducation education : selectedEducations) {
            String sid = education.getSchool().getId();
            String school = education.getSchool().getName();
            String type = education.getType();
            
            postEdus.add(new UserSchool(sid, school, type));
        }
        
        // Sends the same Facebook locale that is used to fetch the school names.
        RestClientUserInfoApi.postEducations(getPageId(), LangPref.getFacebookLocal(), postEdus);
    }
    
    @Subscribe
    public void onUpdateEducationResult(UsersEducationPostHandler.Result result) {
        // Result events are shared, so only those tagged with this page id are handled.
        if (result.matchesData(getPageId())) {
            CustomProgressDialog.safeDismiss(progressDialog);
            if (result.success) {
                ToastUtil.showToast(this, R.string.profile_update_succ);
                // Success closes the screen. On failure the screen stays open with the selection
                // intact so the user can retry.
                this.finish();
            }
            else {
                RestApiError.errorTip(this, result.message);
            }
        }
    }
    
    public void onUpdateFromFacebook() {
        // Marks the coming fetch as requested by this button, so its callback merges the new list
        // with the current selection.
        pendingFbUpdate = true;
        ensureFacebookSession();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reloads the list from cached education data and flags rows whose id matches a saved school;
     * with none saved, the no-show row is flagged instead. Confirm starts disabled because this
     * state matches the server. Without a Facebook bind it shows the bind prompt.
     */
    private void refreshBindState() {
        if (hasFacebookBind) {
            educations = UserInfoPref.getUserInfoSchoolInfo();
            if (Utils.isEmptyCollection(educations)) {
                showBindTipView();
            }
            else {
                // Appended only after the empty check, so the no-show row never stands alone.
                educations.add(noShowEducation);
                
                selectedEducations.clear();
                if (!Utils.isEmptyCollection(userSchools)) {
                    for (FacebookEducation education : educations) {
                        for (UserSchool userSchool : userSchools) {
                            if (userSchool.getSid().equals(education.getSchool().getId())) {
                                education.setIsSelect(true);
                                selectedEducations.add(education);
                            }
                        }
                    }
                }
                else {
                    educations.get(educations.size() - 1).setIsSelect(true);
                }
                
                schoolAdapter.setSchools(educations);
                setConfirmEnabled(false);
                showSchoolListView();
            }
            
        }
        else {
            showNoBindView();
        }
    }
    
    /**
     * Runs after an update-from-Facebook fetch has replaced educations. It keeps only chosen
     * schools still present in the new list and flags their new rows. When none survive it falls
     * back to the no-show row. Example: chosen A,B and new list B,C, so A is dropped and B's new
     * row is flagged. The confirm button is left as it was.
     */
    private void refreshAfterFbUpdate() {
        if (hasFacebookBind) {
            if (Utils.isEmptyCollection(educations)) {
                showBindTipView();
            }
            else {
                if (!Utils.isEmptyCollection(selectedEducations)) {
                    // The iterator is needed because entries are removed while the list is walked.
                    Iterator<FacebookEducation> iterator = selectedEducations.iterator();
                    while (iterator.hasNext()) {
                        FacebookEducation education = iterator.next();
                        boolean hasFound = false;
                        for (FacebookEducation preEdu : educations) {
                            if (preEdu.getSchool().getId().equals(education.getSchool().getId())) {
                                preEdu.setIsSelect(true);
                                hasFound = true;
                            }
                        }
                        if (!hasFound) {
                            iterator.remove();
                        }
                    }
                }
                if (Utils.isEmptyCollection(selectedEducations)) {
                    educations.get(educations.size() - 1).setIsSelect(true);
                }
                schoolAdapter.setSchools(educations);
                showSchoolListView();
            }
            
        }
        else {
            showNoBindView();
        }
    }
    
    /**
     * Prompt for users with no Facebook bind: a tip plus the bind button.
     */
    private void showNoBindView() {
        noBindLayout.setVisibility(View.VISIBLE);
        tipsView.setText(ResourceUtils.getString(R.string.profile_school_no_bind_tip));
        noBindButton.setVisibility(View.VISIBLE);
        reGetInfoButton.setVisibility(View.GONE);
        
        bindDoneLayout.setVisibility(View.GONE);
    }
    
    /**
     * Shown when bound but no schools are available; it offers fetching again instead of binding.
     */
    private void showBindTipView() {
        noBindLayout.setVisibility(View.VISIBLE);
        tipsView.setText(ResourceUtils.getString(R.string.profile_school_bind_tip));
        reGetInfoButton.setVisibility(View.VISIBLE);
        noBindButton.setVisibility(View.GONE);
        bindDoneLayout.setVisibility(View.GONE);
    }
    
    /**
     * Also pushes educations to the adapter, since the field may have been reassigned.
     */
    public void showSchoolListView() {
        noBindLayout.setVisibility(View.GONE);
        bindDoneLayout.setVisibility(View.VISIBLE);
        schoolAdapter.setSchools(educations);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Login results reach the callback registered in startFacebookLogin through this
            // manager. A failure is only logged, so the save-dialog check below still runs.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Ln.e(e);
        }
        
        // Answer from the save dialog opened in handleBack; confirming saves exactly as the
        // confirm button does.
        if (DialogSingleUtils.isSaveConfirmed(this, requestCode, resultCode)) {
            onConfirm();
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Subscribe
    public void onBindPostForResult(SocialBindHandler.Result result) {
        // Reply to the bind request sent from fetchFacebookProfile.
        if (result.matchesData(getPageId())) {
            if (result.success) {
                // Built from the server's reply. Only a Facebook bind is written to DeviceInfoPref
                // and flips hasFacebookBind.
                newBindInfo = new BindInfo();
                newBindInfo.setUid(MeService.getMeUid());
                newBindInfo.setOid(result.socialId);
                newBindInfo.setCreateTime(new Date().getTime());
                if(result.bindType == LoginType.Facebook.value()) {
                    hasFacebookBind = true;
                    newBindInfo.setType(LoginType.Facebook.value());
                    DeviceInfoPref.saveSocialBind("SOCIAL_BIND_FACEBOOK", newBindInfo.toJson());
                }
                // Refreshes with cached data first, then requests education using the current
                // session.
                refreshBindState();
                
                // 获取facebook信息
                ensureFacebookSession();
            }
            else {
                RestApiError.errorTip(this, result.message);
            }
        }
        // The sign-in dialog from fetchFacebookProfile is dismissed for every result event,
        // matched or not.
        LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.signin_loading));
    }

    /**
     * Gets a usable session before fetching. A missing or expired token starts a login. A token
     * without the education history permission is logged out and logged in again, so that the
     * permission is requested.
     */
    private void ensureFacebookSession() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (null == accessToken || accessToken.isExpired()) {
            startFacebookLogin();
        }
        else {
            if (ShareToFacebook.hasEducationHistoryPermission()) {
                LoadingDialog.showDialog(ResourceUtils.getString(R.string.string_loading), this, true);
                fetchFacebookEducation();
            }
            else {
                LoginManager.getInstance().logOut();
                startFacebookLogin();
            }
        }
    }
    
    /**
     * Asks the Graph API for the user's id, name and education in the stored Facebook locale. On
     * success the list is rebuilt from entries that have both a school id and a name. The locale
     * and raw JSON are then saved, the JSON through the UserInfoPref store that refreshBindState
     * reads.
     */
    private void fetchFacebookEducation() {
        if (AccessToken.getCurrentAccessToken() != null) {
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,education");
            parameters.putString("locale", LangPref.getFacebookLocal());
            GraphRequest request = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + AccessToken.getCurrentAccessToken().getUserId(),
                    parameters,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                        	
                            // Dismissed before any parsing, so the loading dialog is gone whatever
                            // happens below.
                            LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.string_loading));
                            
                            try {
                                FacebookRequestError requestError = response.getError();
                                if (null == requestError) {
                                    JSONObject json = response.getJSONObject();
                                    if (null != json) {
                                        fbUserId = json.getString("id");
                                        JsonWrapper educations = new JsonWrapper(json.optJSONArray("education"));

                                        if (!Utils.isNull(educations)) {
                                        	// Cleared in place. The local variable educations
                                        	// shadows the field, hence the qualified access.
                                        	ProfileSchoolEditActivity.this.educations.clear();

                                            for (int index = 0; index < educations.size(); index++) {
                                            	JsonWrapper node = educations.getArrayNode(index);
                                                if (!Utils.isNull(node)) {
                                                    JsonWrapper schoolJson = node.getJsonNode("school");
                                                    String type = node.get("type");

                                                    String id = null;
                                                    String name = null;
                                                    if (!Utils.isNull(schoolJson)) {
                                                        id = schoolJson.get("id");
                                                        name = schoolJson.get("name");
                                                    }

                                                    // Entries missing an id or name are skipped, since
                                                    // matching relies on the id and the list shows the
                                                    // name.
                                                    if(!Utils.isEmptyString(name) && !Utils.isEmptyString(id)) {
                                                        FacebookEducation education = new FacebookEducation();
                                                        education.setSchool(new FacebookSchoolKeyValue(id, name));
                                                        education.setType(type);
                                                        ProfileSchoolEditActivity.this.educations.add(education);
                                                    }

                                                }
                                            }
                                            
                                            
                                            // If no usable school came back, the bind tip is shown
                                            // and nothing is saved.
                                            if (Utils.isEmptyCollection(ProfileSchoolEditActivity.this.educations)) {
                                            	showBindTipView();
                                            }
                                            else {
                                            	ProfileSchoolEditActivity.this.educations.add(noShowEducation);
                                            	MeExtendService.saveSchoolInfoLocale(LangPref.getFacebookLocal());
                                            	UserInfoPref.setUserInfoSchoolInfo(json.toString());
                                            	ToastUtil.showToast(ProfileSchoolEditActivity.this, R.string.profile_school_update_from_fb_succ);

                                            	// A fetch from the update button keeps the user's
                                            	// current choice. Any other fetch reloads through
                                            	// refreshBindState, which resets the selection to
                                            	// the saved schools.
                                            	if (pendingFbUpdate) {
                                            		refreshAfterFbUpdate();
                                            		pendingFbUpdate = false;
                                            	}
                                            	else {
                                            		showSchoolListView();
                                            		refreshBindState();
                                            	}
                                            }
                                            
                                        }
                                    }
                                }
                                else {
                                    LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.string_loading));
                                    ToastUtil.showToast(ProfileSchoolEditActivity.this, R.string.profile_school_update_from_fb_fail);
                                }
                            }
                            catch (Exception e) {
                                LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.string_loading));
                                Ln.e(e);
                            }
                        }
                    }
                    );
            request.executeAsync();
        }
    }
    
    /**
     * Requests read permissions that include education history. The outcome arrives later through
     * onActivityResult and callbackManager. An already bound user gets education fetched;
     * otherwise the profile is fetched so it can be bound. Cancel and error are only reported
     * through EchoUtils.
     */
    private void startFacebookLogin() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday", "user_education_history"));
        LoginManager.getInstance().registerCallback(this.callbackManager,
                new FacebookCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleLoginResult((LoginResult) result);
                    }

                    @Override
                    public void onCancel() {
                        EchoUtils.echoFacebook4017(ProfileSchoolEditActivity.this);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        EchoUtils.echoFacebook4017(ProfileSchoolEditActivity.this);
                    }

                    public void handleLoginResult(LoginResult loginResult) {
                        if(hasFacebookBind) {
                            fetchFacebookEducation();
                        }
                        else {
                            EchoUtils.echoFacebook4017(ProfileSchoolEditActivity.this);
                            fetchFacebookProfile();
                        }
                    }
                });
    }
    
    /**
     * Fetches the Facebook user id, then asks the server to bind it. The reply comes back as a
     * SocialBindHandler.Result to onBindPostForResult, which also dismisses the loading dialog
     * shown here.
     */
    private void fetchFacebookProfile() {
        if (AccessToken.getCurrentAccessToken() != null) {
            LoadingDialog.showDialog(ResourceUtils.getString(R.string.signin_loading), this, true);
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id, name, gender, picture,birthday");
            GraphRequest request = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + AccessToken.getCurrentAccessToken().getUserId(),
                    parameters,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            Ln.d("facebook" + response.toString());
                            try {
                                FacebookRequestError requestError = response.getError();
                                if (null == requestError) {
                                    JSONObject json = response.getJSONObject();
                                    if (null != json) {
                                        fbUserId = json.getString("id");
                                        RestClientAssistApi.bindSocial(getPageId(), fbUserId, LoginType.Facebook.value() + "");
                                    }
                                }
                                else {
                                    LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.signin_loading));
                                    ToastUtil.showToast(ProfileSchoolEditActivity.this, requestError.getErrorMessage());
                                }
                            }
                            catch (Exception e) {
                                LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.signin_loading));
                                Ln.e(e);
                            }
                        }
                    }
                    );
            request.executeAsync();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that unsaved changes can be confirmed first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Leaves at once when nothing changed. Otherwise the save dialog's answer returns through
     * onActivityResult.
     */
    private void handleBack() {
        boolean changed = isSelectionChanged();
        if (changed) {
            DialogSingleUtils.showSaveConfirmDialog(this);
        }
        else {
            this.finish();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Drops the references the activity holds once it is destroyed. The lists are cleared in
        // place rather than replaced.
        super.onDestroy();
        noBindLayout = null;
        bindDoneLayout = null;
        tipsView = null;
        noBindButton = null;
        reGetInfoButton = null;
        schoolListView = null;
        confirmButton = null;
        updateFromFbButton = null;
        
        bindOid = null;
        newBindInfo = null;
        callbackManager = null;
        fbUserId = null;
        schoolAdapter = null;
        noShowEducation = null;
        
        if (!Utils.isEmptyCollection(bindInfos)) {
            bindInfos.clear();
        }
        
        if (!Utils.isEmptyCollection(educations)) {
            educations.clear();
        }
        educations.clear();
        
        if (!Utils.isEmptyCollection(selectedEducations)) {
            selectedEducations.clear();
        }
    }
}
