/* Part of the stand-in for the Google Places SDK, which is not served here. */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;

import java.util.List;

import standin.places.PlaceDirectory;

/**
 * The autocomplete UI shared by AutocompleteSupportFragment and AutocompleteActivity: a search
 * field and, under it, up to five matching places (name in bold, address below). Each edit of
 * the field searches again; tapping a suggestion puts its name in the field, hides the list and
 * tells the listener. Text set by the widget itself does not start a search.
 *
 * <p>The field has the id resource places_autocomplete_search_input of the hosting app, so that
 * callers can find it with findViewById.
 */
final class PlaceSearchView extends LinearLayout {

    interface Listener {
        void onPlacePicked(PlaceDirectory.Entry entry);

        void onSearchFailed(Status status);
    }

    static final int MAX_SUGGESTIONS = 5;

    private final EditText input;
    private final LinearLayout suggestions;
    private String country;
    private Listener listener;
    private boolean settingText;

    PlaceSearchView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        input = new EditText(context);
        input.setSingleLine(true);
        int inputId = context.getResources().getIdentifier(
                "places_autocomplete_search_input", "id", context.getPackageName());
        if (inputId != 0) {
            input.setId(inputId);
        }
        addView(input, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        suggestions = new LinearLayout(context);
        suggestions.setOrientation(VERTICAL);
        addView(suggestions, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!settingText) {
                    search(s.toString());
                }
            }
        });
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    void setHint(CharSequence hint) {
        input.setHint(hint);
    }

    /** Two-letter country code to restrict suggestions to; null for any country. */
    void setCountry(String country) {
        this.country = country;
    }

    /** Shows text in the field without searching, and hides the suggestions. */
    void setText(CharSequence text) {
        settingText = true;
        try {
            input.setText(text);
        } finally {
            settingText = false;
        }
        suggestions.removeAllViews();
    }

    private void search(String query) {
        suggestions.removeAllViews();
        if (query.trim().isEmpty()) {
            return;
        }
        if (!Places.isInitialized()) {
            fail(new Status(CommonStatusCodes.DEVELOPER_ERROR, "Places must be initialized before searching"));
            return;
        }
        List<PlaceDirectory.Entry> found;
        try {
            found = PlaceDirectory.search(query, country, MAX_SUGGESTIONS);
        } catch (IllegalStateException ex) {
            fail(new Status(CommonStatusCodes.INTERNAL_ERROR, ex.getMessage()));
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        for (final PlaceDirectory.Entry entry : found) {
            SpannableStringBuilder label = new SpannableStringBuilder(entry.name);
            label.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            label.append('\n').append(entry.address);
            TextView row = new TextView(getContext());
            row.setText(label);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setText(entry.name);
                    if (listener != null) {
                        listener.onPlacePicked(entry);
                    }
                }
            });
            suggestions.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void fail(Status status) {
        if (listener != null) {
            listener.onSearchFailed(status);
        }
    }
}
