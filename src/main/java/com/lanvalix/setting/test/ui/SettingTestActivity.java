/*
 * Runs a developer test screen. onCreate loads the layout, sets up the header and wires two
 * switches: one only shows a toast, the other toggles BasicLog console output. The generated
 * injector binds the other views to this activity's public methods, and each method starts another
 * screen or triggers an action in another component. The socket address picker reads the server
 * list from NewSocketServiceStore, offers one row per server plus a manual-input row, and passes
 * the chosen ip and port to ConnectionsManager.
 */
package com.lanvalix.setting.test.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.BasicLog;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.discovery.sayhi.ui.SayHiListActivity;
import com.lanvalix.discovery.sayhi.util.SayHiService;
import com.lanvalix.location.service.LocationService;
import com.lanvalix.model.store.NewSocketServiceStore;
import com.lanvalix.model.vo.setting.NioServer;
import com.lanvalix.proxy.SocketProxy;
import com.lanvalix.sys.link.UrlLinkUtils;

import java.util.List;

import ixdevik.micosocket.ConnectionsManager;

import widget.ui.switchbutton.SwitchButton;

public class SettingTestActivity extends BaseActivity {

    /**
     * These fields are package-private because the generated injector in the same package assigns
     * them directly; they stay null until injection runs.
     */
    View apiServerView;

    SwitchButton switchArButton;

    View changeLocationView;

    View googleAppInvitesView;

    SwitchButton openLogSwitch;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_test);

        headerBackButton.setVisibility(View.VISIBLE);
        headerTitle.setText("测试");

        showBackButton();

        // setupListeners dereferences switchArButton and openLogSwitch, so it must run only after
        // those fields are bound, or it fails with a NullPointerException.
        setupListeners();


    }


    private void setupListeners() {

        switchArButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ToastUtil.showToast(getApplicationContext(), "选中");
                } else {
                    ToastUtil.showToast(getApplicationContext(), "未选中");
                }
            }
        });

        // The switch is set to the current BasicLog state before its listener is attached, so this
        // first sync neither shows a toast nor writes back to BasicLog.
        if (BasicLog.isConsole()) {
            openLogSwitch.setCheckedImmediately(true);
        } else {
            openLogSwitch.setCheckedImmediately(false);
        }

        openLogSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is written back through BasicLog.setIsConsole; the switch keeps no
                // separate copy of this setting.
                if (isChecked) {
                    BasicLog.setIsConsole(true);
                    ToastUtil.showToast(getApplicationContext(), "打开");
                } else {
                    BasicLog.setIsConsole(false);
                    ToastUtil.showToast(getApplicationContext(), "关闭");
                }
            }
        });
    }


    public void openApiServerSetting() {
        startActivity(new Intent(this, SettingApiServerActivity.class));
    }


    /**
     * With a null or empty server list it goes straight to manual entry, because a list dialog
     * would then hold only the manual row.
     */
    public void showSocketIpDialog() {
        List<NioServer> serverList = NewSocketServiceStore.getServerList();

        if (serverList == null || serverList.isEmpty()) {
            showManualIpDialog();
            return;
        }


        // One extra slot holds the manual-input row. With two servers the array has length 3:
        // indexes 0 and 1 hold "ip:port" strings and index 2 holds the manual row.
        final String[] addresses = new String[serverList.size() + 1];
        NioServer server;
        for (int i = 0; i < serverList.size(); i++) {
            server = serverList.get(i);
            addresses[i] = server.getNioIp() + ":" + server.getNioPort();
        }
        // last entry opens manual input
        addresses[addresses.length - 1] = "手动输入";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择socket ip地址");

        // No row is preselected (-1), so the first tap decides the action.
        builder.setSingleChoiceItems(addresses, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The last index means manual input. Any other index is parsed back from its
                // "ip:port" string rather than read from serverList, so the format built above
                // must stay parseable by NioServer.parseSignEndPoint.
                if (which == (addresses.length - 1)) {
                    showManualIpDialog();
                } else {
                    NioServer server = NioServer.parseSignEndPoint(addresses[which]);
                    ConnectionsManager.getInstance().connect(server.getNioIp(), server.getNioPort());
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showManualIpDialog() {
        final EditText editText = new EditText(this);
        editText.setHint("ip地址和端口号，格式如：192.168.1.1:80");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(editText);
        builder.setTitle("更换socketIP地址");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = editText.getText().toString();
                // Empty input only skips the connect. A button added through AlertDialog.Builder
                // closes the dialog after its handler returns either way.
                if (text.length() > 0) {
                    NioServer server = NioServer.parseSignEndPoint(text);
                    ConnectionsManager.getInstance().connect(server.getNioIp(), server.getNioPort());
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public void changeModel() {
        SocketProxy.showSocketSwitchDialog(this);
    }


    public void openChangeLocation() {
        startActivity(new Intent(this, SettingChangeLocationActivity.class));
    }

    public void openGoogleAppInvites() {
        startActivity(new Intent(this, GoogleAppInvitesActivity.class));
    }

    public void openTestLink() {
        UrlLinkUtils.openLink(this, "https://www.app.example/mobile/operation/item/25", "");
    }


    public void forceUpdateLocation() {
        LocationService.forceUpdate();
    }

    public void openAdTest() {
        startActivity(new Intent(this, AdTestActivity.class));
    }

    public void openDialogSummary() {
        startActivity(new Intent(this, DialogSummaryActivity.class));
    }

    public void openCardViewTest() {
        startActivity(new Intent(this, CardViewTestActivity.class));
    }

    public void startSayHi() {
        SayHiService.startSayHiEntry(this);
    }

    public void openSayHiList() {
        startActivity(new Intent(this, SayHiListActivity.class));
    }

    public void openSnackBarTest() {
        startActivity(new Intent(this, SnackBarActivity.class));
    }


    /**
     * Clears three of the bound views after the superclass teardown; the two switch fields are
     * left as they are.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        apiServerView = null;
        changeLocationView = null;
        googleAppInvitesView = null;
    }
}
