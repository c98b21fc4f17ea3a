/*
 * Lets the user pick a default coin symbol from a list and saves it only on confirm. CoinAdapter
 * loads the symbol list and the current default from CoinUtils, and taps on the list change the
 * adapter's selection. confirm writes that selection to AssitPref before returning RESULT_OK.
 * cancel returns RESULT_CANCELED and leaves the stored default untouched. The pending choice lives
 * only in the adapter until confirm.
 */
package com.lanvalix.dialog.extend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.pref.data.AssitPref;
import com.lanvalix.pay.utils.CoinUtils;

import java.util.ArrayList;
import java.util.List;

import widget.ui.textview.TextViewUtils;

public class AlertDialogCoinSwitchActivity extends BaseActivity{
    ListView coinList;
    CoinAdapter coinAdapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_alertdialog_coin_select);

        // The adapter reads the current default when it is built, so the list opens with that
        // symbol already checked.
        coinAdapter = new CoinAdapter(this);
        coinList.setAdapter(coinAdapter);

        coinList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is the symbol string itself. An empty one is ignored, so a tap
                // can never set an empty selection.
                String symbol = (String) parent.getAdapter().getItem(position);
                if (Utils.isEmptyString(symbol)) {
                    return;
                }

                // Only the adapter's field changes here; nothing is saved until confirm runs.
                coinAdapter.setSelectedSymbol(symbol);
            }
        });
    }

    protected void confirm(){
        Intent intent = new Intent();
        // A null adapter or an empty selection skips the save, yet the result below is still
        // RESULT_OK.
        if(!Utils.isNull(coinAdapter)){
            String symbol = coinAdapter.getSelectedSymbol();
            if(!Utils.isEmptyString(symbol)){
                AssitPref.setDefaultCoinSymbol(symbol);
            }
        }

        // The intent carries no extras; the chosen symbol is passed on only through AssitPref.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    protected void cancel(){
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        coinList = null;
        coinAdapter = null;
    }

    /**
     * Non-static inner adapter, so each instance holds a reference to the enclosing activity as
     * well as the context it was given.
     */
    public class CoinAdapter extends BaseAdapter {


        private Context context;
        private LayoutInflater inflater;

        private String selectedSymbol;
        /**
         * Filled once in the constructor from CoinUtils.getCoinSymbols and never changed
         * afterwards, so positions stay stable for the adapter's lifetime.
         */
        private List<String> symbols = new ArrayList<>();

        public CoinAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.selectedSymbol = CoinUtils.getDefaultCoinSymbol();
            this.symbols.addAll(CoinUtils.getCoinSymbols());
        }

        @Override
        public int getCount() {
            return symbols.size();
        }

        public String getSymbol(int position) {
            return symbols.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getSymbol(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids because the symbol list does not change after construction.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated and bound once, with its holder stored as the tag. Recycled
            // rows reuse that holder, so they need no new view lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_language, null);
                ButterKnife.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String symbol = this.symbols.get(position);
            TextViewUtils.setText(viewHolder.symbolText, symbol);
            // The row whose symbol equals selectedSymbol gets the select icon and every other row
            // gets unselect. For example, with "USD" selected, only the "USD" row is checked. An
            // empty symbol never counts as selected.
            if (!Utils.isEmptyString(symbol) && symbol.equals(selectedSymbol)) {
                LocalImageLoader.setImageResource(viewHolder.checkIcon, R.drawable.select);
            } else {
                LocalImageLoader.setImageResource(viewHolder.checkIcon, R.drawable.unselect);
            }
            return convertView;
        }

        public String getSelectedSymbol() {
            return selectedSymbol;
        }


        public void setSelectedSymbol(String selectedSymbol) {
            this.selectedSymbol = selectedSymbol;

            // Redraws the visible rows so the check mark moves to the new symbol.
            this.notifyDataSetChanged();
        }

        /**
         * Filled by the ViewHolder view binding from the row layout; getView reads both fields on
         * every call.
         */
        class ViewHolder {
            public TextView symbolText;
            public ImageView checkIcon;
        }

    }
}
