/*
 * Shows a demo list of SnackBar configurations. onCreate builds a ListView in code as the whole
 * content view, fills it with eighteen labels from setupAdapter, and registers the activity itself
 * as the item listener. onItemClick maps each row position to one builder chain on
 * SnackBar.makeText and shows the result, so the label order in setupAdapter and the case numbers
 * in the switch must stay aligned. onNewIntent only prints a line to standard output.
 */
package com.lanvalix.setting.test.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanvalix.R;
import com.lanvalix.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import widget.ui.view.SnackBar;

public class SnackBarActivity extends Activity implements AdapterView.OnItemClickListener {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is created in code rather than inflated from a layout, so its background and
        // item listener are set here.
        listView = new ListView(this);
        setContentView(listView);

        listView.setBackgroundColor(Color.parseColor("#DDDDDD"));
        listView.setOnItemClickListener(this);

        setupAdapter();

    }

    private void setupAdapter() {
        // Rows come in four groups of four, then two single rows. Positions 0-3 are top, 4-7 top
        // with margin 100, 8-11 bottom, 12-15 bottom with margin 100, 16 uses custom slide
        // animations and 17 is a bottom bar with an action.
        List<String> datas = new ArrayList<>();

        datas.add("默认样式（顶部出现，父进父出,显示文本）");
        datas.add("顶部出现,父进己出");
        datas.add("顶部出现,己进父出");
        datas.add("顶部出现,己进己出");
        datas.add("默认样式（顶部出现，父进父出,显示文本）(topMargin 100)");
        datas.add("顶部出现,父进己出(topMargin 100)");
        datas.add("顶部出现,己进父出(topMargin 100)");
        datas.add("顶部出现,己进己出(topMargin 100)");
        datas.add("（底部出现，父进父出,显示文本）");
        datas.add("底部出现,父进己出");
        datas.add("底部出现,己进父出");
        datas.add("底部出现,己进己出");
        datas.add("（底部出现，父进父出,显示文本）(bottomMargin 100)");
        datas.add("底部出现,父进己出(bottomMargin 100)");
        datas.add("底部出现,己进父出(bottomMargin 100)");
        datas.add("底部出现,己进己出(bottomMargin 100)");
        datas.add("自定义动画(右进右出)");
        datas.add("底部出现,己进己出(带Action)");

        // The raw ArrayAdapter renders each string with the platform's one-line list item layout,
        // and the position passed to onItemClick is the index into datas.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("onNewIntent");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0-17 match no case and do nothing. Within each group of four, the
        // cases add in turn nothing, isRelativeToSelfOut, isRelativeToSelfIn, and then both.
        switch (position){
            case 0:
                SnackBar.makeText(this, "我是一个SnackBar!").show();
                break;
            case 1:
                SnackBar.makeText(this, "我是一个SnackBar!").isRelativeToSelfOut().show();
                break;
            case 2:
                SnackBar.makeText(this, "我是一个SnackBar!").isRelativeToSelfIn().show();
                break;
            case 3:
                SnackBar.makeText(this, "我是一个SnackBar!").isRelativeToSelfIn().isRelativeToSelfOut().show();
                break;

            case 4:
                // Repeats the four combinations of cases 0-3 with a top margin of 100 added.
                SnackBar.makeText(this, "我是一个SnackBar!").buildTopMargin(100).show();
                break;
            case 5:
                SnackBar.makeText(this, "我是一个SnackBar!").isRelativeToSelfOut().buildTopMargin(100).show();
                break;
            case 6:
                SnackBar.makeText(this, "我是一个SnackBar!").isRelativeToSelfIn().buildTopMargin(100).show();
                break;
            case 7:
                SnackBar.makeText(this, "我是一个SnackBar!").isRelativeToSelfIn().isRelativeToSelfOut().buildTopMargin(100).show();
                break;

            case 8:
                // Cases 8-15 repeat the pattern with Gravity.BOTTOM, and cases 12-15 also add a
                // bottom margin of 100.
                SnackBar.makeText(this, "我是一个SnackBar!").buildGravity(Gravity.BOTTOM).show();
                break;
            case 9:
                SnackBar.makeText(this, "我是一个SnackBar!").buildGravity(Gravity.BOTTOM).isRelativeToSelfOut().show();
                break;
            case 10:
                SnackBar.makeText(this, "我是一个SnackBar!").buildGravity(Gravity.BOTTOM).isRelativeToSelfIn().show();
                break;
            case 11:
                SnackBar.makeText(this, "我是一个SnackBar!").buildGravity(Gravity.BOTTOM).isRelativeToSelfIn().isRelativeToSelfOut().show();
                break;

            case 12:
                SnackBar.makeText(this, "我是一个SnackBar!").buildGravity(Gravity.BOTTOM).buildBottomMargin(100).show();
                break;
            case 13:
                SnackBar.makeText(this, "我是一个SnackBar!").buildGravity(Gravity.BOTTOM).buildBottomMargin(100).isRelativeToSelfOut().show();
                break;
            case 14:
                SnackBar.makeText(this, "我是一个SnackBar!").buildGravity(Gravity.BOTTOM).buildBottomMargin(100).isRelativeToSelfIn().show();
                break;
            case 15:
                SnackBar.makeText(this, "我是一个SnackBar!").buildGravity(Gravity.BOTTOM).buildBottomMargin(100).isRelativeToSelfIn().isRelativeToSelfOut().show();
                break;
            case 16:
                // Sets custom enter and exit animation resources instead of the relative-in/out
                // flags.
                SnackBar.makeText(this, "我是一个SnackBar!")
                        .buildAnimationIn(R.anim.slide_in_right)
                        .buildAnimationOut(R.anim.slide_out_right).show();
                break;
            case 17:
                // The action label and its click handler are set before show(); a click on the
                // action shows a toast through ToastUtil.
                SnackBar.makeText(this, "我是一个SnackBar").buildGravity(Gravity.BOTTOM).isRelativeToSelfIn().isRelativeToSelfOut()
                        .setSnackBarAction("点击", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.showToast(SnackBarActivity.this, "我被点击了！");
                            }
                        }).show();
                break;
        }
    }
}
