/*
 * Every edit of the query field, including those made by setQuery and by closeSearch, first
 * refilters the suggestions and then reaches onQueryTextChange. Submitting asks onQueryTextSubmit
 * first, and the default handling runs only when there is no listener or it returns false.
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the MaterialSearchView library (com.miguelcatalan): no registry here serves it.
 * A search bar view, hidden until opened from its menu item: a query field with a list of the
 * suggestions that contain the typed text. Text changes go to onQueryTextChange, the IME search
 * action (or a tapped suggestion) to onQueryTextSubmit; closing clears the text.
 */
public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText queryText;
    private final ListView suggestionList;
    private final ArrayAdapter<String> suggestionAdapter;
    private String[] suggestions = new String[0];
    private OnQueryTextListener listener;
    private boolean ellipsize;
    private boolean open;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);

        queryText = new EditText(context);
        queryText.setSingleLine(true);
        queryText.setInputType(InputType.TYPE_CLASS_TEXT);
        queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showMatchingSuggestions();
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
                if (search && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    submit();
                }
                return search;
            }
        });
        column.addView(queryText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        suggestionAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setSingleLine(ellipsize);
                row.setEllipsize(ellipsize ? TextUtils.TruncateAt.END : null);
                return row;
            }
        };
        suggestionList = new ListView(context);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setVisibility(GONE);
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setQuery(suggestionAdapter.getItem(position), true);
            }
        });
        column.addView(suggestionList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /** Tapping the menu item opens the search. */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    public void showSearch() {
        open = true;
        setVisibility(VISIBLE);
        queryText.requestFocus();
        keyboard().showSoftInput(queryText, 0);
    }

    public void closeSearch() {
        open = false;
        queryText.setText("");
        setVisibility(GONE);
        keyboard().hideSoftInputFromWindow(queryText.getWindowToken(), 0);
    }

    public boolean isSearchOpen() {
        return open;
    }

    public void setHint(CharSequence hint) {
        queryText.setHint(hint);
    }

    /** Whether long suggestions are cut to one line with an ellipsis. */
    public void setEllipsize(boolean ellipsize) {
        this.ellipsize = ellipsize;
        suggestionAdapter.notifyDataSetChanged();
    }

    public void setSuggestions(String[] suggestions) {
        this.suggestions = suggestions == null ? new String[0] : suggestions;
        showMatchingSuggestions();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    /** Puts the text in the query field (which reports the change) and submits it when asked. */
    public void setQuery(CharSequence query, boolean submit) {
        queryText.setText(query);
        queryText.setSelection(queryText.length());
        if (submit) {
            submit();
        }
    }

    private void submit() {
        String query = queryText.getText().toString();
        if (listener == null || !listener.onQueryTextSubmit(query)) {
            // Default handling: the suggestions and the keyboard go away, the query stays.
            suggestionList.setVisibility(GONE);
            keyboard().hideSoftInputFromWindow(queryText.getWindowToken(), 0);
        }
    }

    private void showMatchingSuggestions() {
        String typed = queryText.getText().toString().toLowerCase(Locale.ROOT);
        List<String> matches = new ArrayList<>();
        if (!typed.isEmpty()) {
            for (String suggestion : suggestions) {
                if (suggestion != null && suggestion.toLowerCase(Locale.ROOT).contains(typed)) {
                    matches.add(suggestion);
                }
            }
        }
        suggestionAdapter.clear();
        suggestionAdapter.addAll(matches);
        suggestionList.setVisibility(matches.isEmpty() ? GONE : VISIBLE);
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
