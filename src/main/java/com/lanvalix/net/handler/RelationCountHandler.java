/*
 * Reads the user's three relation counts from the response and posts them in a Result. Any missing
 * field defaults to zero.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

import java.io.UnsupportedEncodingException;

public class RelationCountHandler extends MimiHttpResponseHandler {
	public RelationCountHandler(Object tag) {
		super(tag);
	}

	@Produce
	@Override
	protected void onSuccess(JsonWrapper jsonWrapper) throws UnsupportedEncodingException {
		// Any exception thrown while reading or posting is only logged, and in that case no Result
		// is posted at all.
		try{ 
				// A null wrapper is reported as a failure with all counts zero, the same shape
				// onErrorCode posts.
				if(!Utils.isNull(jsonWrapper)){
				
				int favCount = jsonWrapper.getInt("favCount", 0);
				int favedCount = jsonWrapper.getInt("favedCount", 0);
				int friendCount = jsonWrapper.getInt("friendCount", 0);
				bus.post(new Result(tag, true,favCount,favedCount,friendCount));
			}else{
				bus.post(new Result(tag, false,0,0,0));
			}
		}catch(Exception e){
			Ln.e(e);
		}
	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		 // The error code is not passed on. Failure is signalled only by isSuccess false and zero
		 // counts.
		 bus.post(new Result(tag, false,0,0,0));
	}

	public static class Result extends BaseResult {
		
		public int favCount;
		public int favedCount;
		public int friendCount;
		
		public Result(Object tag, boolean isSuccess, int favCount,int favedCount,int friendCount) {
			// The base message is always an empty string.
			super(tag, isSuccess,"");
			this.favCount=favCount;
			this.favedCount=favedCount;
			this.friendCount=friendCount;
			
		}
	}

}
