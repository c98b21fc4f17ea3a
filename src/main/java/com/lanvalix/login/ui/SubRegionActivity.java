/*
 * Lists the sub-regions under one region code. The list is fetched by RestClientUserInfoApi and
 * arrives as bus events, filtered by this page's id. Tapping a row that has sub-regions opens
 * another instance one level deeper for a result. Tapping a leaf sends an update of the hometown
 * or the current place, chosen by the page tag. A successful update sets RESULT_OK and finishes,
 * and every parent that gets RESULT_OK from its child does the same, so the whole chain closes
 * back to the first caller.
 */
package com.lanvalix.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.loading.LoadingDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.info.UserRegion;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientUserInfoApi;
import com.lanvalix.net.handler.UsersRegionListHandler;
import com.lanvalix.net.handler.UsersUpdateHandler;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Sub-regions of the region in extra "code" (level "level"); picking a leaf saves it as the
 * hometown (pagetag 121) or the current place, and returns RESULT_OK.
 */
public class SubRegionActivity extends BaseActivity {
    /**
     * A value of 121 selects the hometown and any other value the current place; it is passed
     * unchanged to every deeper level.
     */
    private int pageTag;
    /**
     * Index into the user's split region codes. It is 1 when the extra is absent and grows by one
     * for each deeper screen.
     */
    private int level;
    /**
     * The user's saved code at this level, used only to bold the matching row.
     */
    private String currentCode;
    private RegionAdapter regionAdapter;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region);
        setHeaderTitle(R.string.signin_select_region);
        showBackButton();
        findViewById(R.id.search_edittext).setVisibility(View.GONE);
        findViewById(R.id.search_btn_clear).setVisibility(View.GONE);

        String code = getIntent().getStringExtra("code");
        level = getIntent().getIntExtra("level", 1);
        pageTag = getIntent().getIntExtra("pagetag", 121);
        // Must run after level and pageTag are read, because loadCurrentCode uses both.
        currentCode = loadCurrentCode();
        progressDialog = CustomProgressDialog.createDialog(this);

        regionAdapter = new RegionAdapter(this, new ArrayList<UserRegion>());
        ListView regionList = (ListView) findViewById(R.id.region_list);
        regionList.setAdapter(regionAdapter);
        regionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserRegion region = regionAdapter.getRegion(position);
                // A row with sub-regions opens a child screen with request code 4. A leaf with an
                // empty code does nothing.
                if (region.getSubExist() == 1) {
                    Intent intent = new Intent(SubRegionActivity.this, SubRegionActivity.class);
                    intent.putExtra("code", region.getCode());
                    intent.putExtra("level", level + 1);
                    intent.putExtra("pagetag", pageTag);
                    startActivityForResult(intent, 4);
                } else if (!Utils.isEmptyString(region.getCode())) {
                    saveRegion(region.getCode());
                }
            }
        });

        // The same loading text is passed to dismissDialog in onRegionListResult.
        LoadingDialog.showDialog(ResourceUtils.getString(R.string.string_loading), this, true);
        RestClientUserInfoApi.getRegionList(getPageId(), code);
    }

    private String loadCurrentCode() {
        UserInfo userInfo = MeService.getThisUser();
        if (Utils.isNull(userInfo)) {
            return null;
        }
        String[] codes = null;
        if (pageTag == 121) {
            if (!Utils.isNull(userInfo.getHometown())) {
                codes = userInfo.getHometown().getCodeSplit();
            }
        } else if (!Utils.isNull(userInfo.getUserCurrentPlace())) {
            codes = userInfo.getUserCurrentPlace().getCodeSplit();
        }
        // Example: with three split codes, level 1 returns codes[1], while level 3 returns null
        // because 3 is not greater than 3. No user, or no saved place, also gives null.
        return (codes != null && codes.length > level) ? codes[level] : null;
    }

    private void saveRegion(String code) {
        // The progress dialog stays up until onRegionUpdate gets the reply for this page.
        CustomProgressDialog.safeShow(progressDialog);
        if (pageTag == 121) {
            RestClientUserInfoApi.updateHomeTown(getPageId(), code);
        } else {
            RestClientUserInfoApi.updateCurrentPlace(getPageId(), code);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a child that finished with RESULT_OK closes this level too. A child closed with
        // back leaves this list open for another pick.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onRegionListResult(UsersRegionListHandler.Result result) {
        // Other screens' replies travel on the same bus, so only results carrying this page's id
        // are handled.
        if (result.matchesData(getPageId())) {
            if (result.success) {
                regionAdapter.setRegions(result.regions, currentCode);
            } else {
                RestApiError.commonErrorTip(this, result.message);
            }
            // The loading dialog is dismissed after both success and failure.
            LoadingDialog.dismissDialog(ResourceUtils.getString(R.string.string_loading));
        }
    }

    @Subscribe
    public void onRegionUpdate(UsersUpdateHandler.Result result) {
        if (result.matchesData(getPageId())) {
            CustomProgressDialog.safeDismiss(progressDialog);
            if (result.success) {
                setResult(RESULT_OK);
                finish();
            } else {
                RestApiError.commonErrorTip(this, result.message);
            }
        }
    }
}
