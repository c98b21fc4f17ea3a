/*
 * Lets the current user pick a region and saves it as either their hometown or their current
 * place, chosen by the pagetag extra. onCreate reads the user's saved code for that kind and shows
 * a loading dialog while it requests the region list. The list arrives through onRegionListResult,
 * which fills the adapter and scrolls to the saved code. Typing filters the loaded regions.
 * Picking a leaf sends an update, and the screen closes on the matching success event. A region
 * with sub-regions opens SubRegionActivity, whose OK result also closes this screen.
 */
package com.lanvalix.user.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.loading.LoadingDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.KeyboardUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.login.ui.RegionAdapter;
import com.lanvalix.login.ui.SubRegionActivity;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.info.UserRegion;
import com.lanvalix.model.vo.user.UserCurrentPlace;
import com.lanvalix.model.vo.user.UserHomeTown;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientUserInfoApi;
import com.lanvalix.net.handler.UsersRegionListHandler;
import com.lanvalix.net.handler.UsersUpdateHandler;
import com.lanvalix.setting.ui.RegionInfoUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 选择家乡</p>
 */
public class HomeTownActivity extends BaseActivity {

    // 121 表示家乡，其他值表示当前所在地
    private int pageTag = 121;
    /**
     * Parts of the saved code for the kind being edited, from getCodeSplit; an empty array when
     * the user or that place is missing.
     */
    String[] codes;

    /**
     * Package-private fields: HomeTownActivity$$ViewInjector assigns them directly, which needs
     * that access. onCreate uses them without null checks, so they must be bound by then.
     */
    ListView regionList;
    EditText searchInput;
    ImageView clearButton;
    private String searchText = "";
    /**
     * The full list from the last successful load. Filtering reads from it and hands its result to
     * the adapter without replacing this list.
     */
    private List<UserRegion> regions;
    private CustomProgressDialog progressDialog;
    RegionAdapter regionAdapter;
    private String selectedCode;
    /**
     * First part of the saved code; it is passed to the adapter with every list and is the code
     * scrollToCurrent looks for.
     */
    private String currentCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_region);

        setHeaderTitle(R.string.signin_select_region);
        showBackButton();

        progressDialog = CustomProgressDialog.createDialog(this);
        // Must be read before loadUserCodes, which picks hometown or current place from it;
        // initCurrentCode then relies on codes already being set.
        pageTag = getIntent().getIntExtra("pagetag", 121);
        loadUserCodes();
        initCurrentCode();

        regions = new ArrayList<UserRegion>();
        regionAdapter = new RegionAdapter(this, regions);

        regionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KeyboardUtils.hideKeyBoard(HomeTownActivity.this, searchInput);
                UserRegion region = regionAdapter.getRegion(position);

                // A region with subExist 1 is not saved here. SubRegionActivity opens at level 1
                // with this region's code and the same pagetag, under request code 4.
                if (region.getSubExist() == 1) {
                    Intent intent = new Intent(HomeTownActivity.this, SubRegionActivity.class);
                    intent.putExtra("code", region.getCode());
                    intent.putExtra("level", 1);
                    intent.putExtra("pagetag", pageTag);
                    startActivityForResult(intent, 4);
                } else {
                    selectedCode = region.getCode();
                    // Leaf regions are saved directly; an empty code sends nothing.
                    if (!Utils.isEmptyString(selectedCode)) {
                        saveRegion(selectedCode);
                    }
                }
            }
        });

        regionList.setAdapter(regionAdapter);

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                // The comparison ignores case, so a change of letter case alone does not refilter
                // and searchText keeps the earlier casing.
                if (!searchText.equalsIgnoreCase(s.toString())) {
                    searchText = s.toString();
                    filterRegions(searchText);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                searchText = "";
                filterRegions(searchText);
            }
        });

        // Shown with the loading string, which onRegionListResult passes again to dismiss it.
        LoadingDialog.showDialog(ResourceUtils.getString(R.string.string_loading), HomeTownActivity.this, true);
        // Asked with an empty code; the answer arrives as a UsersRegionListHandler.Result tagged
        // with this page's id.
        RestClientUserInfoApi.getRegionList(getPageId(), "");
    }

    private void loadUserCodes() {
        codes = new String[0];
        UserInfo userInfo = MeService.getThisUser();
        if (Utils.isNull(userInfo)) {
            return;
        }
        // This is the same 121 check as in saveRegion, so the codes read here and the API written
        // later always refer to one kind of place.
        if (pageTag == 121) {
            UserHomeTown userHomeTown = userInfo.getHometown();
            if (Utils.isNull(userHomeTown)) {
                return;
            }
            codes = userHomeTown.getCodeSplit();
        } else {
            UserCurrentPlace userCurrentPlace = userInfo.getUserCurrentPlace();
            if (Utils.isNull(userCurrentPlace)) {
                return;
            }
            codes = userCurrentPlace.getCodeSplit();
        }

    }

    private void filterRegions(String filterString) {
        regionAdapter.setRegions(RegionInfoUtil.filterRegions(regions, filterString), currentCode);
    }

    private void saveRegion(String userCode) {
        CustomProgressDialog.safeShow(progressDialog);
        if (pageTag == 121) {
            RestClientUserInfoApi.updateHomeTown(getPageId(), userCode);
        } else {
            RestClientUserInfoApi.updateCurrentPlace(getPageId(), userCode);
        }
    }

    private void initCurrentCode() {
        // Leaves currentCode null when the user has no saved code.
        if (codes.length > 0) {
            currentCode = codes[0];
        }
    }

    public void scrollToCurrent() {
        if (!Utils.isEmptyString(currentCode)) {
            // Searches the full regions list. This is called just after the adapter receives that
            // same list, so the index found is the row to bring to the top.
            for (int i = 0; i < regions.size(); i++) {
                UserRegion region = regions.get(i);
                if (region.getCode().equals(currentCode)) {
                    regionList.setSelectionFromTop(i, 0);
                    return;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result closes this screen, whatever the request code; other results leave it
        // open.
        if (resultCode == RESULT_OK) {
           if(requestCode == 4){
               finish();
           }else{
               finish();
           }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onRegionListResult(UsersRegionListHandler.Result result) {
        // Results of requests made by other pages are ignored.
        if (result.matchesData(getPageId())) {
            if (result.success) {
                regions = result.regions;
                regionAdapter.setRegions(regions, currentCode);
                scrollToCurrent();
            } else {
                RestApiError.commonErrorTip(this, result.message);
            }
            LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.string_loading));
        }
    }

    @Subscribe
    public void onRegionUpdate(UsersUpdateHandler.Result result) {
        if (result.matchesData(getPageId())) {
            if (result.success) {
                // Success closes the screen; on failure it stays open for another pick.
                finish();
            } else {
                RestApiError.commonErrorTip(this, result.message);
            }
            // The progress dialog shown by saveRegion is dismissed after either outcome.
            CustomProgressDialog.safeDismiss(progressDialog);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearButton.setImageResource(0);
        searchInput = null;
        regionAdapter = null;
        regionList = null;
        System.gc();
        System.runFinalization();
    }
}
