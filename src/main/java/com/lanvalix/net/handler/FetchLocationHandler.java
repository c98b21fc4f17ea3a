/*
 * Picks a readable address from a response holding a "results" array and posts it as a Result,
 * together with the coordinates given to the constructor. The preferred address is the last entry
 * with a non-empty formatted_address whose types hold neither "street_address" nor "country".
 * Otherwise the handler uses the formatted_address of the last non-null entry. If neither is
 * usable, or the server returns an error code, it posts a failed Result with an empty address.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

import java.io.UnsupportedEncodingException;

public class FetchLocationHandler extends MimiHttpResponseHandler {

	/**
	 * Coordinates of the lookup. They are copied into every Result so subscribers can match the
	 * reply to their own request through isSameLocation.
	 */
	private double latitude;
	private double longitude;

	public FetchLocationHandler(Object tag, double latitude, double longitude) {
		super(tag);
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Produce
	@Override
	protected void onSuccess(JsonWrapper jwResult) throws UnsupportedEncodingException {
		String resultAddress = null;
		String goodAddress = null;

		JsonWrapper jw = jwResult.getNode("results");
		if (!Utils.isNull(jw) && jw.isArray()) {
			int size = jw.size();
			for (int i = 0; i < size; i++) {
				JsonWrapper node = jw.getArrayNode(i);
				if (!Utils.isNull(node)) {
					// Overwritten by every non-null entry, even with an empty value, so after the
					// loop it holds the last non-null entry's address.
					resultAddress = node.get("formatted_address");
					if (!Utils.isEmptyString(resultAddress)) {
						// Later qualifying entries replace earlier ones. For example, with types
						// [["route"], ["street_address"], ["locality"]], goodAddress ends as the
						// third entry's address.
						if (lacksAddressType(node)) {
							goodAddress = resultAddress;
						}
					}
				}
			}
		}
		// Order of preference: the filtered address first, then the last entry's address, then
		// failure.
		if (!Utils.isEmptyString(goodAddress)) {
			bus.post(new Result(tag, true, goodAddress, latitude, longitude));
		} else if (!Utils.isEmptyString(resultAddress)) {
			bus.post(new Result(tag, true, resultAddress, latitude, longitude));
		} else {
			postFailure();
		}
	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		postFailure();
	}

	private void postFailure() {
		bus.post(new Result(tag, false, "", latitude, longitude));
	}

	/**
	 * Returns true when "types" is missing, is not an array, or holds neither "street_address" nor
	 * "country". The loop stops at the first match.
	 */
	private boolean lacksAddressType(JsonWrapper node) {
		boolean re = true;

		JsonWrapper jw = node.getNode("types");
		if (!Utils.isNull(jw) && jw.isArray()) {
			int size = jw.size();
			for (int i = 0; i < size; i++) {
				String type = jw.getArrayNodeValue(i);
				if (!Utils.isEmptyString(type)) {
					if ("street_address".equals(type)
							|| "country".equals(type)) {
						re = false;
						break;
					}
				}
			}
		}
		return re;
	}

	public static class Result extends BaseResult {

		public String address;
		private double latitude;
		private double longitude;

		public Result(Object tag, boolean flag, String address, double latitude, double longitude) {
			// The error code is always empty here, so a failure is told apart only by the flag,
			// and the server's code is not passed on.
			super(tag, flag, "");
			this.address = address;
			this.latitude = latitude;
			this.longitude = longitude;
		}

		/**
		 * Uses exact double equality, so 31.2 compared with 31.20000001 is false. Only the very
		 * values given to the handler match.
		 */
		public boolean isSameLocation(double lat, double log) {
			return latitude == lat && longitude == log;
		}
	}
}
