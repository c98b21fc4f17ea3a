/*
 * Authenticates the socket session by building a handshake, signing its serialized bytes with an
 * HMAC key, and handing the signed handshake to ConnectionsManager. authenticateFromJson takes
 * secret and ticket from a JSON payload, may switch the gateway, and calls sendHandshake. If that
 * fails, it wipes the stored ka, secret, ticket, shared key bytes and session id. sendHandshake
 * derives the key by decrypting the secret with the shared key bytes when no ka is stored yet, and
 * otherwise reuses the stored ka. clearSharedKeys deletes a file in the app's files directory.
 */
package ixdevik.micosocket;

import android.content.Context;
import android.text.TextUtils;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.common.util.NewCrypto;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.newmsg.CrptoEntity;
import com.lanvalix.model.vo.newmsg.HandShakeInfo;
import com.lanvalix.proxy.SocketProxy;

import java.io.File;
import java.util.Random;

import ixdevik.micosocket.protobuf.PbHandShake;
import ixdevik.sdk.utils.StoreModule;

public class AuthHandler {


    /**
     * Returns true only when secret and ticket are both non-empty, NetSecurityUtils.isNeedAuth()
     * is true and sendHandshake succeeds. If that first check fails, it returns false and changes
     * nothing.
     */
    public static boolean authenticateFromJson(JsonWrapper jsonObject) {
        boolean ret = false;
        String secret = jsonObject.get("secret");
        String ticket = jsonObject.get("ticket");
        if (!TextUtils.isEmpty(secret) && !TextUtils.isEmpty(ticket) && NetSecurityUtils.isNeedAuth()) {
            // A missing gateway defaults to 3. Only a positive value switches the gateway, so 0 or
            // a negative value keeps the current one.
            int gateway = jsonObject.getInt("gateway", 3);
            if (gateway > 0) {
                SocketProxy.switchGateway(gateway);
            }
            ret = sendHandshake(ticket, secret);
            if (!ret) {
                // The failure is reported before the clearing below, so the report still carries
                // the session id that is about to be nulled.
                UMengMsgNewSocketLog.reportCheckAuthFail(String.format("uin:%s json:%s sessionId:%s", MeService.getMeUid(), jsonObject.toString(), NetSecurityUtils.getSessionId()));
                //清除本地验证数据
                UserPref.setka("");
                UserPref.setSecret2("");
                UserPref.setTicket("");
                NetSecurityUtils.setSharedKeyBytes(null);
                NetSecurityUtils.setSessionId(null);
            }
        }
        return ret;
    }
    

    /**
     * Returns true once a digest-carrying handshake has been passed to ConnectionsManager. Returns
     * false when no key is available or the HMAC step returns null.
     */
    public static boolean sendHandshake(String ticket, String secret) {
        HandShakeInfo handShakeInfo = HandShakeInfo.newBuild()
                .setToken(ticket)
                .setDeviceId(StoreModule.getAndroidDid())
                .setOs(ConnectionsManager.getInstance().getOs())
                .setAppVersion(ConnectionsManager.getInstance().getAppVersion() + "." + ConnectionsManager.getInstance().getVersionCode())
                .setLang(LangPref.getLanguage())
                .setRandom(new Random().nextInt(Integer.MAX_VALUE) + 1)
                .setTimestamp(System.currentTimeMillis())
                .build();

        PbHandShake.C2SHandshakeReq req = JavaBean2Pb.toC2SHandshakeReq(handShakeInfo);
        // These bytes are serialized before the digest is assigned below, so the HMAC covers the
        // request without any digest field.
        byte[] data = req.toByteArray();

        String key = null;
        // The key is derived only when shared key bytes exist and no ka is stored. In every other
        // case the stored ka is read, and if it is empty the send fails below.
        if (NetSecurityUtils.getSharedKeyBytes() != null && TextUtils.isEmpty(UserPref.getKa())) {
            if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(secret)) {
                byte[] secretByte = NewCrypto.decrypt(secret, NetSecurityUtils.getSharedKeyBytes());
                if (secretByte != null) {
                    CrptoEntity crypto = Pb2Javabean.parseCrypto(secretByte);
                    // Key, secret and ticket are saved together and only after a successful parse,
                    // which is what lets checkAndConnect treat all three being non-empty as ready.
                    if (crypto != null && req != null) {
                        key = crypto.key;
                        UserPref.setka(key);
                        UserPref.setSecret2(secret);
                        UserPref.setTicket(ticket);
                        Ln.e("save ka");
                    }
                }
            }
        } else {
            key = UserPref.getKa();
            Ln.e("read ka");
        }

        if (!TextUtils.isEmpty(key)) {
            byte[] keyData = NewCrypto.encryptHMAC(data, key);
            if (keyData != null) {
                handShakeInfo.digest = keyData;
                // The same bean now carries the digest, so the request MicoManager receives
                // includes the signature.
                ConnectionsManager.getInstance().sendHandshakeInfo(handShakeInfo);
                return true;
            } else {
                Ln.e("NewCrypto.encryptHMAC error...");
            }
        } else {
            Ln.e("Ka is null error...");
        }
        return false;
    }

    public static void clearSharedKeys(Context context) {
        // A null context is ignored. The result of delete() is not checked, so a missing file
        // passes silently.
        if(context != null) {
            File sharedKeys = new File(context.getFilesDir().getAbsolutePath() + "/sharedKeys");
            sharedKeys.delete();
        }
    }
}
