/*
 * Caches reply text by id over SayHiPlazaReplayStore, holding up to 40 entries in memory; saves
 * write to both.
 */
package com.lanvalix.model.cache;

import android.util.LruCache;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.po.SayHiPlazaReplayPO;
import com.lanvalix.model.store.SayHiPlazaReplayStore;

public class SayHiPlazaReplayCache {

	private static SayHiPlazaReplayStore sayHiPlazaReplayStore = SayHiPlazaReplayStore.INSTANCE;
	
	private static LruCache<String, String> sayHiTextCache = new LruCache<String, String>(40); // 最大缓存40条打招呼文本

	public static String getSayHiPlazaReplay(String id, boolean cache) {
		// A missing id yields an empty string; with cache true that empty string is cached too, so
		// later calls skip the store until eviction or a save for that id.
		String msgText = sayHiTextCache.get(id);
		if (Utils.isNull(msgText)) {
			SayHiPlazaReplayPO po = sayHiPlazaReplayStore.getSayHiPlazaReplayPO(id);
			// database exist say hi text
			if (!Utils.isNull(po)) {
				msgText = po.getReplayText();
			}
			
			if (Utils.isNull(msgText)) {
				msgText = "";
			}

			if (cache) {
				sayHiTextCache.put(id, msgText);
			}
		}
		return msgText;
	}

	public static void saveSayHiPlazaReplay(String id, String name) {
		// Text that isEmptyString rejects is ignored; otherwise the row is written with the
		// current time and the cache entry replaced.
		if (!Utils.isEmptyString(name)) {
			SayHiPlazaReplayPO po = new SayHiPlazaReplayPO();
			po.setId(id);
			po.setReplayText(name);
			po.setCtime(System.currentTimeMillis());

			sayHiPlazaReplayStore.updateSayHiPlazaReplayPO(po);
			sayHiTextCache.put(id, name);
		}
	}

	public static void clear() {
		sayHiTextCache.evictAll();
		sayHiPlazaReplayStore.clear();
	}

}
