/*
 * Builds and reads the intents that carry SDK events to the app. Each factory names one
 * IxdeVikEvent in the extras, and the notice-push and message factories add a payload. The
 * constructor reads that name back so receivers can branch on getEvent().
 */
package ixdevik.service.message;

import android.content.Intent;

import ixdevik.sdk.model.IxdeVikMessage;

public class IxdeVikChat {

    private IxdeVikEvent event;
    /**
     * Any failure, such as missing extras, a missing key or a name that is no IxdeVikEvent
     * constant, is swallowed and leaves event null, so callers must handle a null getEvent().
     */
    public IxdeVikChat(Intent intent){
        try {
            event = IxdeVikEvent.valueOf(intent.getExtras().getString("ixdeVikEvent"));
        }catch (Throwable e){

        }
    }

    public IxdeVikEvent getEvent() {
        return event;
    }


    /**
     * Every factory uses action "TAG_IXDEVIK_BID" and stores the enum name under "ixdeVikEvent".
     * The constructor parses that name back with valueOf.
     */
    public  static Intent createNioChangeIntent(){
        Intent intent=new Intent();
        intent.setAction("TAG_IXDEVIK_BID");
        intent.putExtra("ixdeVikEvent",IxdeVikEvent.NIO_CHANGE.name());
        return intent;
    }

    public  static Intent createSsoOfflineIntent(){
        Intent intent = new Intent();
        intent.setAction("TAG_IXDEVIK_BID");
        intent.putExtra("ixdeVikEvent",IxdeVikEvent.SSO_OFFLINE.name());
        return intent;
    }


    public static Intent createNoticePushIntent(String content){
        Intent intent = new Intent();
        intent.setAction("TAG_IXDEVIK_BID");
        intent.putExtra("ixdeVikEvent",IxdeVikEvent.NOTICE_PUSH.name());
        // Receivers read the text back under the key NoticePushContent.
        intent.putExtra("NoticePushContent",content);
        return intent;
    }

    public static Intent createIxdeVikMsgIntent(IxdeVikMessage ixdeVikMessage){
        Intent intent = new Intent();
        intent.setAction("TAG_IXDEVIK_BID");
        intent.putExtra("ixdeVikEvent",IxdeVikEvent.IXDEVIK_MSG.name());
        // The message travels as an intent extra, so IxdeVikMessage must be Parcelable or
        // Serializable.
        intent.putExtra("IxdevikContent",ixdeVikMessage);
        return intent;
    }

    /**
     * Sent globally by NetworkReceiver when the network reaches CONNECTED.
     */
    public static Intent createNetBroadcastConnectIntent(){
        Intent intent = new Intent();
        intent.setAction("TAG_IXDEVIK_BID");
        intent.putExtra("ixdeVikEvent",IxdeVikEvent.NET_BRODCAST_CONNECT.name());
        return intent;
    }
}
