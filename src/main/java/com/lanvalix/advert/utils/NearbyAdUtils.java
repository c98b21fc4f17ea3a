/*
 * Decides which rows of the nearby list should hold ads and fills them one at a time.
 * prepareNearbyAds reads the server settings, builds the ordered pending positions and asks for
 * the first ad. Each later sendNearbyRequestEvent call fills the next position, but only if
 * MicoAdManager has an ad ready. Positions are chosen under the enum's lock, while the bus post
 * happens outside it.
 */
package com.lanvalix.advert.utils;

import com.lanvalix.MimiApplication;
import com.lanvalix.model.pref.user.AdSourceStrategy;
import com.lanvalix.model.pref.user.ManagerPref;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.info.AdSource;
import com.lanvalix.model.vo.info.IMicoAd;
import com.lanvalix.model.vo.info.UIType;

import java.util.ArrayList;
import java.util.List;

import widget.ui.hxlist.HXListLayout;

/**
 * Places ads in the nearby list: the server setting (first slot, from, end, distance, UI type)
 * gives the slots of the first page, and each slot is filled by posting a NearbyAddEvent as soon as
 * an ad of the nearby source is loaded.
 */
public enum NearbyAdUtils {
    INSTANCE;

    private boolean first;
    private int from;
    private int end;
    private int distance;
    private UIType uiType;
    /**
     * Rows still waiting for an ad, ascending and without duplicates. The head is filled next.
     * Guarded by this.
     */
    private final List<Integer> pendingPositions = new ArrayList<Integer>();

    public void initEffectNearbyAd() {
        first = ManagerPref.getManagerBool(ManagerPref.NearbyAdFirst);
        from = ManagerPref.getManagerInt(ManagerPref.NearbyAdFrom, 0);
        end = ManagerPref.getManagerInt(ManagerPref.NearbyAdEnd, 0);
        distance = ManagerPref.getManagerInt(ManagerPref.NearbyAdDistance, 0);
        uiType = UIType.valueOf(ManagerPref.getManagerInt(ManagerPref.NearbyAdUIType, 0));
    }

    public synchronized void resetNearbyAds() {
        pendingPositions.clear();
    }

    public void prepareNearbyAds(HXListLayout listView) {
        synchronized (this) {
            pendingPositions.clear();
            if (!AdsStrategy.isShowAd()) {
                return;
            }
            initEffectNearbyAd();
            // Slots cannot go past the rows loaded now. For example, end 20 with 12 rows loaded
            // gives last 12, and a slot equal to the count means after the last row.
            int last = Math.min(end, listView.getRefreshView().getCount());
            if (first) {
                pendingPositions.add(0);
            }
            // A distance of zero or less means only the first slot, if set, and it also keeps the
            // loop from never advancing.
            if (distance > 0) {
                // Example: first true, from 0, distance 5 and last 12 give 0, then 1, 6 and 11.
                // The loop starts at 1, so row 0 is not added twice.
                for (int position = Math.max(from, first ? 1 : 0); position <= last; position += distance) {
                    pendingPositions.add(position);
                }
            }
        }
        // Requests the first ad from the configured nearby source. The other slots are filled by
        // later calls.
        sendNearbyRequestEvent();
    }

    public static void sendNearbyRequestEvent() {
        INSTANCE.fillNextPosition(AdSourceStrategy.fetchAdNearby());
    }

    public static void sendNearbyRequestEvent(AdSource adSource) {
        INSTANCE.fillNextPosition(adSource);
    }

    private void fillNextPosition(AdSource adSource) {
        NearbyAddEvent event;
        synchronized (this) {
            if (pendingPositions.isEmpty()) {
                return;
            }
            IMicoAd ad = MicoAdManager.getAd(adSource, MicoAdPositionTag.AD_NEARBY);
            // With no ad ready, the position stays pending and is tried again on the next call.
            if (ad == null) {
                return;
            }
            event = new NearbyAddEvent(pendingPositions.remove(0), ad, uiType);
        }
        // Posted outside the lock. From a background thread the bus delivers it later on the main
        // thread.
        MimiApplication.getBus().post(event);
    }

    /**
     * Asks the nearby list to insert ad at position, shown as uiType.
     */
    public static class NearbyAddEvent {
        public int position;
        public IMicoAd ad;
        public UIType uiType;

        public NearbyAddEvent(int position, IMicoAd ad, UIType uiType) {
            this.position = position;
            this.ad = ad;
            this.uiType = uiType;
        }
    }
}
