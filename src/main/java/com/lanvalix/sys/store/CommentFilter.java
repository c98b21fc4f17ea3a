/*
 * Flags a comment from the account accepted by SpecialAccount.isUid30000 as a duplicate when the
 * same text, ignoring case, was accepted within the last five minutes. Only the five most recently
 * used texts are remembered, and other accounts and empty text always pass.
 */
package com.lanvalix.sys.store;

import android.support.v4.util.LruCache;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;

public class CommentFilter {

	private static LruCache<String, Long> recentComments;

	static {
		recentComments = new LruCache<String, Long>(5);
	}

	/**
	 * 对特殊账号的评论，5分钟内重复（忽略大小写）的内容视为重复
	 */
	
	public static boolean isDuplicateComment(long uid,String comment){
		if(Utils.isEmptyString(comment) || !SpecialAccount.isUid30000(uid)){
			return false;
		}
		
		String lowerComment=comment.toLowerCase();
		Long lastStoredTime=recentComments.get(lowerComment);
		
		long currentTime =System.currentTimeMillis();


		if(Utils.isNull(lastStoredTime) || Utils.isZeroLong(lastStoredTime)){

			recentComments.put(lowerComment, currentTime);
			
		}else{
			
			// A duplicate does not refresh the stored time, so the window runs from the last
			// accepted copy: stored at t, a repeat at t+299999 ms is rejected, while one at
			// t+300000 ms passes and resets t. A negative gap also resets it.
			if((currentTime-lastStoredTime)<5*60*1000 && (currentTime-lastStoredTime)>=0){
				
				Ln.d("filterSameComment:"+"match:"+comment);
				
				return true;
			}else{
				recentComments.put(lowerComment, currentTime);
			}
		}
		
		return false;
	}
}
