/*
 * Lets the user type a text, choose a target language from a pinned-section list and ask for its
 * translation. The reply arrives as a bus event filtered by page id; a success shows the
 * translation and makes the header's send button visible. Sending stores the language as the
 * latest one used and returns the translation to the caller with RESULT_OK. A "locale" extra that
 * matches a language code in the list preselects that row.
 */
package com.lanvalix.translate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.TransLangPref;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.handler.TranslateChatSendHandler;
import com.lanvalix.sys.strategy.UserAuthStrategy;
import com.squareup.otto.Subscribe;

import widget.ui.textview.TextViewUtils;

/**
 * Translates a text to write into a chosen language before sending it; the translation goes back
 * to the chat as the "result" extra. The "locale" extra preselects the partner's language.
 */
public class TranslateChatActivity extends BaseActivity {

    private EditText inputText;
    private TextView resultText;
    private LanguageChooseAdapter adapter;
    /**
     * Set only by a successful reply, so it holds the last translation received.
     */
    private String translatedText;
    /**
     * Language of the last request sent, which is what gets saved on send even if another row is
     * picked later.
     */
    private String translatedLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate_chat);
        showDefaultBackButton();
        setHeaderTitle(R.string.string_translate);
        headerRightText.setText(R.string.translate_chat_send);
        headerBtnIconTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResult();
            }
        });

        inputText = (EditText) findViewById(R.id.translate_chat_input_et);
        resultText = (TextView) findViewById(R.id.translate_chat_result_tv);
        PinnedSectionListView languageList = (PinnedSectionListView) findViewById(R.id.translate_chat_language_lv);
        adapter = new LanguageChooseAdapter(this);
        languageList.setAdapter(adapter);
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
            }
        });

        // Selects the first row whose code equals the extra; a null or empty extra selects no row.
        String locale = getIntent().getStringExtra("locale");
        for (int i = 0; i < adapter.getCount(); i++) {
            String code = ((LanguageChooseAdapter.InnerLanguage) adapter.getItem(i)).code;
            if (!Utils.isEmptyString(locale) && locale.equals(code)) {
                adapter.setSelectedPosition(i);
                break;
            }
        }

        findViewById(R.id.translate_chat_translate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputText.getText().toString().trim();
                String lang = adapter.getSelectedCode();
                // A request goes out only with a non-empty trimmed text, a selected language and a
                // passed translate-limit check.
                if (!Utils.isEmptyString(text) && !Utils.isEmptyString(lang) && UserAuthStrategy.checkTranslateLimit(TranslateChatActivity.this)) {
                    translatedLang = lang;
                    // The page id tags the request so that onTranslateChatSend can tell its own
                    // reply apart.
                    RestClientAssistApi.translateChatSend(getPageId(), text, lang);
                }
            }
        });
    }

    @Subscribe
    public void onTranslateChatSend(TranslateChatSendHandler.Result result) {
        // Replies tagged with another page's id are ignored.
        if (!result.matchesData(getPageId())) {
            return;
        }
        if (result.success) {
            translatedText = result.translatedText;
            TextViewUtils.setText(resultText, translatedText);
            headerBtnIconTextLayout.setVisibility(View.VISIBLE);
        } else {
            // On failure an error tip is shown with the "msgSend" context, and any earlier
            // translation stays in place.
            RestApiError.translateErrorTips(this, result.message, "msgSend");
        }
    }

    private void sendResult() {
        // Before any translation has arrived, a tap on send does nothing.
        if (Utils.isEmptyString(translatedText)) {
            return;
        }
        TransLangPref.saveTransLangLastest(translatedLang);
        Intent data = new Intent();
        data.putExtra("result", translatedText);
        setResult(RESULT_OK, data);
        finish();
    }
}
