// Stand-in for the old IM SDK's RecvListener: not served here; see README.
package ixdevik.sdk.utils;

import java.util.List;

import ixdevik.sdk.model.IxdeVikMessage;
import ixdevik.sdk.model.ResultEvent;

public interface RecvListener {

    void onSsoRefuse();

    boolean onEvent(ResultEvent event);

    boolean onReceiveMsg(List<IxdeVikMessage> list);

    void onNoticePush(String pushContent);
}
