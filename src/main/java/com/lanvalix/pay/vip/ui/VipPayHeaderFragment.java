/*
 * Shows one page of the VIP pay header: newInstance stores title and intro in the argument bundle,
 * and onCreateView reads them back into the two text views.
 */
package com.lanvalix.pay.vip.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvalix.R;

import widget.ui.textview.TextViewUtils;

/**
 * One page of the VIP pay header: a title and a line about a VIP benefit.
 */
public class VipPayHeaderFragment extends Fragment {

    public static VipPayHeaderFragment newInstance(String title, String intro) {
        VipPayHeaderFragment fragment = new VipPayHeaderFragment();
        // Keeping the texts in the arguments, not in fields, lets the platform restore them when
        // it recreates the fragment.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("intro", intro);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_pay_header, container, false);
        // getArguments is non-null only for fragments created through newInstance.
        TextViewUtils.setText((TextView) view.findViewById(R.id.vip_pay_header_title), getArguments().getString("title"));
        TextViewUtils.setText((TextView) view.findViewById(R.id.vip_pay_header_intro), getArguments().getString("intro"));
        return view;
    }
}
