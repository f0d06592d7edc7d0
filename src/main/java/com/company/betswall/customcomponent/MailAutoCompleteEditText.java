/*
 * Email field that completes the domain as the user types. After each edit that makes the text
 * longer and contains an @, the text after the first @ is matched by prefix against a domain list,
 * and the first match is written back with the added characters selected.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class MailAutoCompleteEditText extends EditText{
    public final String[] domains= {"hotmail.com","gmail.com","mynet.com","mynet.com.tr","yahoo.com","yandex.ru","windowslive.com"};
    public final String[] customDomains=null;

    public static String[] getCustomDomains(MailAutoCompleteEditText text) {
        return text.customDomains;
    }

    public MailAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDomainWatcher();
    }

    public final void addDomainWatcher() {
        this.addTextChangedListener(new TextWatcher() {
            // isUpdating stops the watcher from reacting to its own setText, which fires
            // afterTextChanged again; lastText lets it tell typing from deleting.
            boolean isUpdating;
            String lastText="";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int length = str.length();
                if(length!=0 && !isUpdating) {
                    // Completes only when the text grew, so backspacing through a suggestion does
                    // not bring it back.
                    if (length > 2 && length > lastText.length()) {
                        if (str.contains("@")) {
                            int pos = str.indexOf("@") + 1;
                            // fall back to the built-in domain list when no custom one is set
                            String[] candidates = getCustomDomains(MailAutoCompleteEditText.this);
                            if (candidates == null) {
                                candidates = domains;
                            }
                            for (String domain : candidates) {
                                // Array order settles ties: typing ab@ leaves an empty suffix,
                                // every domain matches, and hotmail.com wins; ab@m picks mynet.com
                                // over mynet.com.tr.
                                if (domain.startsWith(str.substring(pos))) {
                                    String newStr = str.substring(0, pos) + domain;
                                    isUpdating = true;
                                    MailAutoCompleteEditText.this.setText(newStr);
                                    MailAutoCompleteEditText.this.setSelection(str.length(), newStr.length());
                                    isUpdating = false;
                                    break;
                                }

                            }
                        }

                    }
                    lastText=s.toString();
                }
            }
        });

    }
}
