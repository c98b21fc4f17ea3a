/*
 * Builds sign-in, sign-up, social connect and key renewal requests. Sign-in and sign-up send the
 * LoginType value where one applies and hand credentials or ids on to their handlers. The social
 * sign-up with avatar is the only multipart upload. renewKey either queues its request in
 * RestSecurityUtils behind a key exchange or sends it directly, depending on
 * NetSecurityUtils.isNeedAuth.
 */
package com.lanvalix.net;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.login.ui.LoginType;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.handler.ConnectSocialHandler;
import com.lanvalix.net.handler.RenewKeyHandler;
import com.lanvalix.net.handler.SignInSocialHandler;
import com.lanvalix.net.handler.SignInWithEmailHandler;
import com.lanvalix.net.handler.SignInWithMicoIDHandler;
import com.lanvalix.net.handler.SignUpEmailHandler;
import com.lanvalix.net.handler.SignUpSocialHandler;
import com.lanvalix.net.utils.MicoRequestParams;

import java.io.ByteArrayInputStream;
import java.util.Random;

/**
 * Sign-in and sign-up requests. Every call sends "pkg" as "com.lanvalix.pro".
 */
public class RestClientSignApi {

	public static void signInWithEmail(Object th, String email, String password) {
		MicoRequestParams params = new MicoRequestParams();
		params.addInt("type", LoginType.EMAIL.value());
		params.addString("email", email);
		params.addString("password", password);
		params.addParam("pkg", "com.lanvalix.pro");
		// The email and password go both in the body and to the handler, together with the email
		// login type value.
		RestClient.httpPostApi("/v2/signin", params, new SignInWithEmailHandler(
				th, email, password, LoginType.EMAIL.value()));

	}

	public static void signInWithMicoId(Object th, long micoId, String password) {
		MicoRequestParams params = new MicoRequestParams();
		params.addInt("type", LoginType.MICOID.value());
		// The id is sent as "userId" to the same path as email sign-in, and the type value tells
		// the two apart on the server.
		params.addLong("userId", micoId);
		params.addString("password", password);
		params.addParam("pkg", "com.lanvalix.pro");
		RestClient.httpPostApi("/v2/signin", params, new SignInWithMicoIDHandler(
				th, micoId, password, LoginType.MICOID.value()));

	}

	/**
	 * Sends no password, and only the email reaches the handler.
	 */
	public static void signUpWithEmail(Object th, String email, Gendar gendar,
			String displayName, long birthday) {
		MicoRequestParams params = new MicoRequestParams();
		params.addString("email", email);
		params.addInt("gendar", gendar.value());
		params.addString("displayName", displayName);
		params.addLong("birthday", birthday);
		params.addParam("pkg", "com.lanvalix.pro");
		RestClient.httpPostApi("/v2/signup/v2", params, new SignUpEmailHandler(th, email));
	}

	public static void signUpSocialWithAvatar(Object th, String oid,
			LoginType loginType, int connectType, byte[] avatarByteArray, UserInfo userInfo, boolean isNew) {

		MicoRequestParams params = new MicoRequestParams();
		
		// avatarByteArray must be non-null, because ByteArrayInputStream rejects null. It is sent
		// as a part named "avatar" with type image/png through httpPostFileApi.
		params.putStream("avatar", new ByteArrayInputStream(avatarByteArray), "avatar", "image/png");
		
		params.addString("oid", oid);
		params.addInt("type", loginType.value());
		params.addInt("gendar", userInfo.getGendar().value());
		params.addString("displayName",
				userInfo.getDisplayName());
		params.addLong("birthday", userInfo.getBirthday());
		// connectType is sent under the name "region".
		params.addInt("region", connectType);
		params.addParam("pkg", "com.lanvalix.pro");
		RestClient.httpPostFileApi("/v2/signup/social", params, new SignUpSocialHandler(th, isNew));
	}

	public static void signUpSocial(Object th, String oid, LoginType loginType,
			UserInfo userInfo, boolean isNew) {

		// Sends the same fields as signUpSocialWithAvatar without the avatar and region, to a
		// different path.
		MicoRequestParams params = new MicoRequestParams();

		params.addString("oid", oid);
		params.addInt("type", loginType.value());
		params.addInt("gendar", userInfo.getGendar().value());
		params.addString("displayName", userInfo.getDisplayName());
		params.addLong("birthday", userInfo.getBirthday());
		params.addParam("pkg", "com.lanvalix.pro");
		RestClient.httpPostApi("/v2/signup/social/v2", params, new SignUpSocialHandler(th, isNew));
	}

	public static void signInSocial(Object th, String oid, LoginType loginType) {

		MicoRequestParams params = new MicoRequestParams();
		params.addString("oid", oid);
		params.addInt("type", loginType.value());
		params.addParam("pkg", "com.lanvalix.pro");
		// oid and loginType are also handed to the handler.
		RestClient.httpPostApi("/v2/signin/social", params, new SignInSocialHandler(th, oid,
				loginType));
	}

	public static void connectSocial(Object th, String accessToken,
			LoginType loginType) {
		MicoRequestParams params = new MicoRequestParams();
		params.addString("access_token", accessToken);
		params.addInt("type", loginType.value());
		params.addParam("pkg", "com.lanvalix.pro");
		RestClient.httpPostApi("/v2/social/connect", params, new ConnectSocialHandler(th, loginType));
	}

	public static void renewKey(Object th) {

		MicoRequestParams params = new MicoRequestParams();
		// Joins the current millis and a random int from 0 to Integer.MAX_VALUE - 1 as text. For
		// example, 1000 and 42 give "100042".
		String ext_random = System.currentTimeMillis() + "" + new Random().nextInt(Integer.MAX_VALUE);
		params.addString("ext_random", ext_random);

		// checkHashHead is true when NetSecurityUtils.isNeedAuth returns false.
		boolean checkHashHead = !NetSecurityUtils.isNeedAuth();

		if (checkHashHead) {
            // The check and set of isGettingKey run under one lock on RestClientAuthApi.class.
            // Among concurrent callers, only the first to find the flag false starts a key
            // exchange; the others see true and skip it. Any other code that locks that class
            // object shares this lock.
            synchronized (RestClientAuthApi.class) {
                if (!NetSecurityUtils.isGettingKey.get()) {//建立RSA Key
                    Ln.d("RestSecurityUtils 如果没有正在获得秘钥");
                    NetSecurityUtils.isGettingKey.set(true);
                    RestClientAuthApi.startKeyExchangeFirst();
                }
            }
			// The renew request is queued as HTTP_NEWKEY rather than sent directly, whether or not
			// this call started the exchange.
			RestSecurityUtils.enqueue(RestSecurityUtils.RequestType.HTTP_NEWKEY,
					"/keyexchange/renew", params, new RenewKeyHandler(th));
		}else{
			// In this branch the request goes straight out as a GET through httpGetApiBasic, with
			// the same params.
			RestClient.httpGetApiBasic("/keyexchange/renew", params,
					new RenewKeyHandler(th));
		}
	}

}
