/*
 * Reads and writes key-value setting rows through a lazily fetched greenDAO DAO, all synchronously
 * on the caller's thread with no queue. Every operation catches and logs its exception, so a
 * failed write is silent and a failed read returns null.
 */
package com.lanvalix.model.store;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.po.SettingPO;
import com.lanvalix.model.po.SettingPODao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

//信息存储管理
public enum SettingStore {
	INSTANCE;
	private SettingPODao settingPODao;

	public SettingPO getSettingPO(String key){
		SettingPO settingPO=null;
		try{
			QueryBuilder<SettingPO> qb = getSettingPODao().queryBuilder();
			// Returns the first row whose Key equals the argument, or null when none matches.
			qb.where(SettingPODao.Properties.Key.eq(key));
			List<SettingPO> settingPOs = qb.list();
			if(!Utils.isEmptyCollection(settingPOs)){
				settingPO=settingPOs.get(0);
			}
		}catch(Exception e){
			Ln.e(e);
		}

		return settingPO;
	}

	public void insertSettingPO(SettingPO settingPO){
		try{
			getSettingPODao().insertOrReplaceInTx(settingPO);
		}catch(Exception e){
			Ln.e(e);
		}
	}

	public void updateSettingPO(SettingPO settingPO){
		try{
			getSettingPODao().updateInTx(settingPO);
		}catch(Exception e){
			Ln.e(e);
		}
	}

	public void deleteSettingPO(String key){
		try{
			getSettingPODao().deleteByKeyInTx(key);
		}catch(Exception e){
			Ln.e(e);
		}
	}

	private SettingPODao getSettingPODao(){
		if(Utils.isNull(settingPODao)){
			synchronized (this){
				if(Utils.isNull(settingPODao)){
					synchronized (this){
						settingPODao= StoreService.INSTANCE.getDaoSession().getSettingPODao();
					}
				}
			}
		}
		return settingPODao;
	}

	/**
	 * Only drops the cached DAO; the next call fetches a fresh one from StoreService's session.
	 */
	public void clear(){
		settingPODao=null;
	}
}
