/*
 * Hosts FeedBackDetailFragment and sends what it holds when the header's send button is tapped.
 * sendFeedback reads the text and photos from the fragment's buildParams map, adds the topic
 * position the fragment stored through the setters here, shows a progress dialog and calls
 * RestClientAssistApi. onFeedbackResult closes the dialog and then either finishes the screen or
 * shows the error. The topic name and position are written to the saved state and read back when
 * the screen is recreated.
 */
package com.lanvalix.setting.ui;

import android.os.Bundle;
import android.view.View;

import com.lanvalix.R;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.handler.ExceptionReportHandler;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

import widget.ui.textview.TextViewUtils;

/**
 * Sends feedback: text, up to three photos and a topic, entered in FeedBackDetailFragment. The
 * topic is kept here so it survives the fragment's trips to the photo picker.
 */
public class FeedbackActivity extends BaseActivity {

    private String selectedTopic;
    /**
     * Sent to the server as the topic; 0 until the fragment sets it.
     */
    private int selectedTopicPosition;
    private FeedBackDetailFragment detailFragment;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setHeaderTitle(R.string.setting_feedback);
        showBackButton();
        TextViewUtils.setText(headerBtnText, R.string.setting_feedback_send);
        headerBtnText.setVisibility(View.VISIBLE);
        headerBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
        progressDialog = CustomProgressDialog.createDialog(this);

        // On first creation a new fragment is added; after recreation the fragment manager has
        // already restored it, so it is looked up instead of being added a second time.
        if (savedInstanceState == null) {
            detailFragment = FeedBackDetailFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.feedback_container, detailFragment).commit();
        } else {
            detailFragment = (FeedBackDetailFragment) getSupportFragmentManager().findFragmentById(R.id.feedback_container);
            selectedTopic = savedInstanceState.getString("selected_topic");
            selectedTopicPosition = savedInstanceState.getInt("selected_topic_position");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selected_topic", selectedTopic);
        outState.putInt("selected_topic_position", selectedTopicPosition);
    }

    @SuppressWarnings("unchecked")
    private void sendFeedback() {
        // buildParams must supply "desc" as a String and "bitmaps" as a list of strings, because
        // the casts below rely on it.
        Map<String, Object> params = detailFragment.buildParams();
        String desc = ((String) params.get("desc")).trim();
        // Text that is blank after trimming, e.g. only spaces, is refused before any dialog or
        // request.
        if (Utils.isEmptyString(desc)) {
            ToastUtil.showToast(this, R.string.setting_feedback_empty);
            return;
        }

        CustomProgressDialog.safeShow(progressDialog);
        // The trimmed text is sent, not the raw field content.
        RestClientAssistApi.sendFeedback(getPageId(), desc, selectedTopicPosition, (List<String>) params.get("bitmaps"), 0);
    }

    @Subscribe
    public void onFeedbackResult(ExceptionReportHandler.Result result) {
        // Replies to other pages' requests are ignored and leave this dialog showing.
        if (!result.matchesData(getPageId())) {
            return;
        }

        CustomProgressDialog.safeDismiss(progressDialog);
        if (result.success) {
            ToastUtil.showToast(this, R.string.setting_feedback_succ);
            // The screen closes only on success, so the text and photos stay in place for a retry
            // after an error.
            finish();
        } else {
            RestApiError.commonErrorTip(this, result.message);
        }
    }

    public String getSelectedTopic() {
        return selectedTopic;
    }

    public void setSelectedTopic(String selectedTopic) {
        this.selectedTopic = selectedTopic;
    }

    public void setSelectedTopicPosition(int selectedTopicPosition) {
        this.selectedTopicPosition = selectedTopicPosition;
    }
}
