/*
 * Holds the app-wide choice of messaging gateway: old socket only, new socket only, or both. A
 * lazily created singleton reads the stored gateway code from UserPref once, and the static flag
 * checks read its socketType on every call. switchGateway persists a new code, clears both message
 * services, updates the singleton and broadcasts a socket_proxy intent. showSocketSwitchDialog
 * offers mixed or new-only and passes the choice to switchGateway.
 */
package com.lanvalix.proxy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.service.MessageService;
import com.lanvalix.model.service.NewMessageService;

public class SocketProxy {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile SocketProxy instance = null;

    public enum SocketType {
        /**
         * Each value matches a gateway code kept in UserPref: 1 is new only, 2 is old only, 3 is
         * both.
         */
        just_new(1), just_old(2), old_and_new(3);

        private int value;

        SocketType(int value){
            this.value = value;
        }
    }
    public SocketType socketType = SocketType.old_and_new;

    public SocketProxy(){
        // For example, a stored 2 gives just_old, while 3 or any unlisted code gives old_and_new.
        switch (UserPref.getGateway()){
            case 2:
                socketType = SocketType.just_old;
                break;
            case 1:
                socketType = SocketType.just_new;
                break;
            default:
                socketType = SocketType.old_and_new;
                break;
        }
    }

    public static SocketProxy getInstance() {
        if(instance == null) {
            synchronized(SocketProxy.class){
                if(instance == null) {
                    instance = new SocketProxy();
                }
            }
        }
        return instance;
    }

    public static boolean isOldSocketEnabled(){
        return SocketProxy.getInstance().socketType == SocketType.just_old || SocketProxy.getInstance().socketType == SocketType.old_and_new;
    }

    public static boolean isNewSocketEnabled(){
        return SocketProxy.getInstance().socketType == SocketType.just_new || SocketProxy.getInstance().socketType == SocketType.old_and_new;
    }

    public static void showSocketSwitchDialog(Context context){
        if(context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Either single-path mode preselects the second item; mixed mode preselects the first.
            int which = 0;
            switch (SocketProxy.getInstance().socketType){
                case just_old:
                    which = 1;
                    break;
                case just_new:
                    which = 1;
                    break;
                default:
                    which = 0;
                    break;
            }
            builder.setSingleChoiceItems(new CharSequence[]{"新老通道一起", "只有新通道"}, which, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SocketType socketType;
                    // Item 0 maps to old_and_new and any other item to just_new, so the dialog
                    // never selects old-only.
                    switch (which) {
                        case 0:
                            socketType = SocketType.old_and_new;
                            break;
                        default:
                            socketType = SocketType.just_new;
                            break;
                    }
                    // The field is set before switchGateway, so it is already updated even when
                    // switchGateway finds the stored code unchanged and returns early.
                    SocketProxy.getInstance().socketType = socketType;
                    SocketProxy.switchGateway(socketType.value);
                    dialog.dismiss();
                }
            });

            builder.setTitle("socket模式切换");
            builder.show();
        }
    }

    public static void switchGateway(int gateway){
        // An unchanged code does nothing: nothing is persisted or cleared, and no broadcast is
        // sent.
        if(UserPref.getGateway() != gateway){
            UserPref.setGateway(gateway);

            SocketType socketType = SocketType.old_and_new;
            switch (gateway){
                case 2:
                    socketType = SocketType.just_old;
                    break;
                case 1:
                    socketType = SocketType.just_new;
                    break;
                default:
                    socketType = SocketType.old_and_new;
                    break;
            }


            // Both services are cleared whatever the new mode is, before the singleton's type
            // changes.
            MessageService.clear();
            NewMessageService.getInstance().clear();

            SocketProxy.getInstance().socketType = socketType;

            // The broadcast is skipped when no application context is available, but the type has
            // already been switched.
            Context androidContext = StoreService.INSTANCE.getApplicationContext();
            if(androidContext != null) {
                Intent intent = new Intent();
                intent.setAction("socket_proxy");
                androidContext.sendBroadcast(intent);
            }
        }
    }

}
