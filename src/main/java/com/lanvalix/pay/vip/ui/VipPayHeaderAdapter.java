/*
 * Supplies the three pages of the VIP pay header pager, each a VipPayHeaderFragment built from a
 * numbered pair of title and intro strings.
 */
package com.lanvalix.pay.vip.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;

public class VipPayHeaderAdapter extends FragmentPagerAdapter {
    private int pageCount = 3;
    
    public VipPayHeaderAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position){
        
        // Positions 0 and 1 get the first and second pairs; any other position, including 2, gets
        // the third.
        if(position == 0){
            return VipPayHeaderFragment.newInstance(ResourceUtils.getString(R.string.vip_pay_user_title_1), ResourceUtils.getString(R.string.vip_pay_user_intro_1));
        }
        else if(position == 1){
            return VipPayHeaderFragment.newInstance(ResourceUtils.getString(R.string.vip_pay_user_title_2), ResourceUtils.getString(R.string.vip_pay_user_intro_2));
        }
        else{
            return VipPayHeaderFragment.newInstance(ResourceUtils.getString(R.string.vip_pay_user_title_3), ResourceUtils.getString(R.string.vip_pay_user_intro_3));
        }
        
    }

    @Override
    public int getCount() {
        return pageCount;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        // Returns the page count, so every page is titled "3" whatever its position.
        return pageCount + "";
    }

}
