/*
 * Resolves a readable place name for the user's current location with Android's Geocoder and keeps
 * it both in memory and in preferences. updateAddressByAndroid runs one lookup at a time on an
 * RxJava io thread, reports whether a name was found, and stores the result. getAddress serves the
 * memory value first, then the stored one, and starts a lookup when both are empty.
 */
package com.lanvalix.location.service;

import android.location.Address;
import android.location.Geocoder;

import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.data.AssitPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.sys.log.umeng.UmengCommon;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public enum AddressResponseService {
	INSTANCE;
	private String addressResponse = "";
	/**
	 * True while a lookup is running; compareAndSet lets only one caller start a lookup, and the
	 * callback sets it back to false when done.
	 */
	private volatile AtomicBoolean isDecodeAddress = new AtomicBoolean(false);

	public void updateAddressByAndroid() {
		if (isDecodeAddress.compareAndSet(false, true)) {
			Observable.just(0).
					observeOn(Schedulers.io()).
					subscribe(new Action1<Integer>() {
						@Override
						public void call(Integer integer) {
							// getAddressFromLocation catches its own failures and returns null, so
							// the flag reset below still runs when the lookup fails.
							String loc = getAddressFromLocation();
							if (Utils.isEmptyString(loc)) {
								// A missing name is stored as an empty string, so the cached and
								// saved values are not null after a lookup.
								loc = "";
                                UmengCommon.reportEventResult("SAYHI_PALZA_USER_CITY","false");
							}else{
                                UmengCommon.reportEventResult("SAYHI_PALZA_USER_CITY","true");
                            }
							addressResponse = loc;
							AssitPref.saveAddress(loc);
							isDecodeAddress.set(false);
						}
					});
		}
	}

	public String getAddress() {
		if (!Utils.isEmptyString(addressResponse)) {
			return addressResponse;
		}

		// Falls back to the saved value; if that is empty too, the empty value is returned now and
		// a later lookup fills addressResponse.
		addressResponse = AssitPref.getAddress();
		if (Utils.isEmptyString(addressResponse)) {
			updateAddressByAndroid();
		}
		return addressResponse;
	}

	/**
	 * 获取指定坐标的地址 address
	 */
	public String getAddressFromLocation() {

		// Without a Geocoder backend no lookup is tried.
		if (!Geocoder.isPresent())
			return null;
		try {
			LocationVO locationVO		= MeService.getMyLocation();
			String geoAdd				= null;
			Geocoder gcd				= new Geocoder(MimiApplication.getContext());
			// getFromLocation blocks, which is why callers reach it through the io thread in
			// updateAddressByAndroid; only one result is requested.
			List<Address> addressList	= gcd.getFromLocation(locationVO.getLatitude(), locationVO.getLongitude(), 1);

			if (addressList.size() > 0) {
				Address address = addressList.get(0);
				geoAdd = getAddressDetail(address);
			}
			return geoAdd;
		} catch (Throwable t) {
			Ln.e(t);
			return null;
		}
	}

	/**
	 * 根据Address对象，按照一定规则解析出string
	 */
	private String getAddressDetail(Address addr) {
		// Takes the first non-empty field in the order locality, sub-admin area, thoroughfare,
		// admin area, country; for example, with no locality or sub-admin area but a thoroughfare
		// set, the thoroughfare is returned, and null is returned when all five are empty.
		String sAddr = addr.getLocality();

		if (Utils.isEmptyString(sAddr)) {
			sAddr = addr.getSubAdminArea();

			if (Utils.isEmptyString(sAddr)) {
				sAddr = addr.getThoroughfare();

				if (Utils.isEmptyString(sAddr)) {
					sAddr = addr.getAdminArea();

					if (Utils.isEmptyString(sAddr)) {
						sAddr = addr.getCountryName();

						if (Utils.isEmptyString(sAddr)) {
							sAddr = null;
						}
					}
				}
			}
		}
		return sAddr;
	}

}
