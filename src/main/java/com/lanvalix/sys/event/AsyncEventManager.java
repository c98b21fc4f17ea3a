/*
 * Static helpers that send profile refreshes, sticker downloads, chat image uploads and
 * account-type lookups to the REST client classes. The throttled calls share one mechanism: a key
 * is added to pendingKeys, and a one-shot task on throttleTimer removes it once its window ends.
 * Profile requests are handed to the Android main thread through a single-item Rx Observable
 * before the REST call is made. sendPic fills in the device location and then goes through the
 * same upload path as sendImage.
 */
package com.lanvalix.sys.event;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.message.chat.utils.UploadFileProgress;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.info.AccountType;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestClientFileApi;
import com.lanvalix.net.RestClientSubApi;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.RestClientUserInfoApi;
import com.lanvalix.ixdevik.send.SendPicHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AsyncEventManager {

    /**
     * Core size is 2 and the queue is unbounded, so the pool never grows past 2 threads. Throttle
     * timers run on a separate scheduler and do not hold threads of this pool.
     */
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 20,
            120L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * A single thread runs every delayed key removal, so each throttle window ends on this thread
     * and not on the caller's.
     */
    private static final ScheduledExecutorService throttleTimer = Executors.newSingleThreadScheduledExecutor();

    /**
     * Holds the keys that are blocked right now. Profile refreshes and sticker downloads both use
     * this set, and the synchronized wrapper lets many threads add and remove keys at once.
     */
    public static Set<String> pendingKeys = Collections.synchronizedSet(new HashSet<String>());

    // Refreshes a user's profile at most once every 200 seconds.
    public static void refreshUserProfile(final long uid) {
        // For example, uid 42 gives the key "42-TAG_USER_PROFILE", so each user gets a separate
        // 200-second window.
        final String key = buildTag(uid, "TAG_USER_PROFILE");
        if (!checkThrottle(key, 200)) {
            // Callers build rows on io threads; the request's handler must be made on a looper thread.
            Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    if (SpecialAccount.isSubAccountUid(uid)) {
                        RestClientSubApi.getSubAccount("DEFAULT_NET_TAG", false, uid);
                    } else {
                        RestClientUserApi.showUserBasic(false, uid);
                    }
                }
            });
        }
    }

    public static void refreshUserInfo(long uid) {
        RestClientUserInfoApi.getUserProfile("TAG_EVENT_NORMAL", uid);
    }

    /**
     * Unlike refreshUserProfile, this skips the throttle, so every call makes a request on the
     * main thread, with true as the flag.
     */
    public static void refreshUserProfileAsync(final long uid) {
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (SpecialAccount.isSubAccountUid(uid)) {
                    RestClientSubApi.getSubAccount("DEFAULT_NET_TAG", true, uid);
                } else {
                    RestClientUserApi.showUserBasic(true, uid);
                }
            }
        });
    }

    private static String buildTag(long uid, String tag) {
        return uid + "-" + tag;
    }

    // Returns true while the key is still blocked; otherwise blocks it for the given number of seconds.
    private static boolean checkThrottle(final String key, final long seconds) {
        // Set.add returns false when the key is already there, and the synchronized set makes the
        // test and the mark one step, so only one of several racing callers gets false. Trace: a
        // call at t=0 adds the key and returns false; a call at t=50 returns true and is skipped;
        // after the timer removes the key at t=200, the next call passes again.
        boolean isThrottled = !pendingKeys.add(key);
        if (!isThrottled) {
            // Blocks the key for the given seconds; for example, 200 gives 200 s.
            throttleTimer.schedule(new Runnable() {
                @Override
                public void run() {
                    pendingKeys.remove(key);
                }
            }, seconds, TimeUnit.SECONDS);
        }

        return isThrottled;
    }

    public static void sendPaster(boolean downloadGif, String pasterId, String msgId, PasterType pasterType) {
        // The key is the raw pasterId with a 10-second window, so repeat requests for the same
        // sticker within 10 s are dropped, even if their msgId differs.
        if (!checkThrottle(pasterId, 10)) {
            RestClientFileApi.downloadPaster(downloadGif, msgId, pasterId, pasterType);
        }
    }

    public static void sendImage(SendPicHandler handler, String path, String msgId,
                                 long toUid, double lng, double lat) {
        // The original-image path comes from the path the caller passed, before the handler
        // prepares its message.
        String originImagePath = ImageStore.getOriginImageFullPath(path);
        handler.prepare(path, msgId, toUid, lng, lat);
        // The msgId argument is replaced with the id of the message the handler built, so a null
        // from sendPic still ends up as a real id for the progress record.
        msgId = handler.getMessage().getMsgId();
        // Progress for this message starts at 0 before the upload begins, so progress readers find
        // an entry from the start.
        UploadFileProgress.INSTANCE.setProgressRecord(msgId, 0f);
        RestClientFileApi.uploadChatPic(originImagePath, handler);
    }

    public static void sendPic(SendPicHandler handler, String path, String fileName, long fileLength,
                               double width, double height) {
        LocationVO location = MeService.getMyLocation();
        // With no known location, a fresh LocationVO supplies the coordinates instead of a null
        // dereference.
        if (Utils.isNull(location)) {
            location = new LocationVO();
        }
        // Passes a null msgId and a toUid of 0, leaving the handler to decide both.
        sendImage(handler, path, null, 0L, location.getLongitude(), location.getLatitude());
    }


    public static void refreshAccountTypeIfUnknown() {
        AccountType type = UserPref.getAccountType();
        // Only an Unknown stored type sends a request, and there is no throttle, so each call
        // sends one more request until the preference changes.
        if (AccountType.Unknown == type) {
            RestClientAssistApi.getAccountTypeInfo("TAG_EVENT_NORMAL");
        }
    }
}
