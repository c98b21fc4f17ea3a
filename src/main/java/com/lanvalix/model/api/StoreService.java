/*
 * Holds the app's single local database. initStoreService records the context and package name.
 * startStoreService, or any getDaoSession call, then lazily opens the database file and one shared
 * DaoSession. stopStoreService wipes the in-memory caches and DAO stores, closes the database and
 * nulls both handles, so the next getDaoSession reopens it. Opening and closing both lock this
 * instance, which keeps them from interleaving.
 */
package com.lanvalix.model.api;

import android.content.Context;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.cache.ChatReadCache;
import com.lanvalix.model.cache.NotifyCountCache;
import com.lanvalix.model.cache.SayHiPlazaReplayCache;
import com.lanvalix.model.cache.TransChatHistoryCache;
import com.lanvalix.model.cache.TranslateCache;
import com.lanvalix.model.db.ProductOpenHelper;
import com.lanvalix.model.file.FileStore;
import com.lanvalix.model.po.DaoMaster;
import com.lanvalix.model.po.DaoSession;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.MessageService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.service.SettingService;
import com.lanvalix.model.service.StickerService;
import com.lanvalix.model.service.TransChatService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.store.GroupProfileStore;
import com.lanvalix.model.store.PushDataStore;
import com.lanvalix.model.store.TransChatHistoryStore;
import com.lanvalix.model.vo.feed.FeedExtendCache;
import com.lanvalix.model.vo.user.UserLocal;

public enum StoreService {
	INSTANCE;

	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private Context applicationContext;
	private String packageName;

	public Context getApplicationContext() {
		return this.applicationContext;
	}

	/**
	 * Must run before startStoreService or getDaoSession, since opening the database reads both
	 * values set here.
	 */
	public void initStoreService(Context applicationContext,
								 String packageName) {
		this.applicationContext = applicationContext;
		this.packageName = packageName;
	}

	/**
	 * start local data base
	 */
	public void startStoreService() {
		startDao(packageName);
	}

	/**
	 * Each step creates only what is still null, so repeated calls reuse the open database and
	 * session. Any exception is swallowed, which leaves a field null and makes getDaoSession
	 * return null.
	 */
	private synchronized void startDao(String packageName) {
		try {
			if (Utils.isNull(daoMaster)) {
				String dbDirPath = FileStore.getDatabasePath(packageName);
				// The file name is appended with no separator, so the database lands under the
				// exact prefix that FileStore returns.
				String databaseName = dbDirPath + "date.db";
				ProductOpenHelper productHelper = new ProductOpenHelper(
						applicationContext, databaseName, null);
				daoMaster = new DaoMaster(productHelper.getWritableDatabase());
			}
			// 在连接的生命周期里仅使用一个session
			if (Utils.isNull(daoSession)) {
				synchronized (StoreService.class) {
					if (Utils.isNull(daoSession)) {
						synchronized (StoreService.class) {
							daoSession = daoMaster.newSession();
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * stop local data base
	 */
	public void stopStoreService() {
		RelationService.clear();
		MessageService.clear();
		NewMessageService.getInstance().clear();
		ChatReadCache.clear();
		SettingService.clear();
		MeService.clear();
		UserService.clear();
		SayHiPlazaReplayCache.clear();
		FeedExtendCache.clear();
        TranslateCache.INSTANCE.clear();
        TransChatService.clear();
		TransChatHistoryCache.clear();
		UserLocal.clearCache();
        StickerService.clear();
		// These DAOs are not dropped by the clears above; they would still point at the closed
		// database.
		TransChatHistoryStore.INSTANCE.clear();
		PushDataStore.INSTANCE.clear();
		GroupProfileStore.INSTANCE.clear();

		// startDao is a synchronized instance method, so locking this keeps a reopen from running
		// while the session is cleared and the database closed.
		synchronized (this) {
			if (!Utils.isNull(daoSession)) {
				daoSession.clear();
			}
			if (!Utils.isNull(daoMaster)) {
				daoMaster.getDatabase().close();
			}
			daoMaster = null;
			daoSession = null;
		}

        NotifyCountCache.resetNotifyCountCache(NotifyCountCache.NotifyCountCacheType.ALL);
	}

	/**
	 * Reopens the database first if it was never started or was stopped, so callers get a fresh
	 * session after stopStoreService. Returns null if opening failed.
	 */
	public DaoSession getDaoSession() {
		startDao(packageName);
		return daoSession;
	}
}
