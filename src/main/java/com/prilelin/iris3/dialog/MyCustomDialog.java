/*
 * Builds and shows the app's modal dialogs for entering emails, entering mobile numbers, choosing
 * assets, searching a list and reading the terms. Each show method creates a full-theme Dialog
 * with no title, a dimmed and animated window and a transparent background, then wires a toolbar
 * close icon and its own content. The static email and mobile dialogs validate up to five fields
 * and write the result straight back into the text view they were given. The instance asset
 * dialogs instead report the user's choice through the myOnClickListener passed to the
 * constructor. The list dialog re-filters the given models on every edit of its search box.
 */
package com.prilelin.iris3.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.prilelin.iris3.R;
import com.prilelin.iris3.adapter.SelectAssetAdapter;
import com.prilelin.iris3.instance.AssetOrAlertInstance;
import com.prilelin.iris3.model.CommonModel;
import com.prilelin.iris3.support.MyCustomTextView;
import com.prilelin.iris3.support.MyEditTextView;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.FontCache;
import com.prilelin.iris3.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The only instance state is the callback, so the static email and mobile dialogs can be used
 * without creating an object.
 */
public class MyCustomDialog {

    /**
     * Receives the results of showAssetDialog and showAssetList; the static dialogs never read it.
     * Those click handlers call it without a null check, so it must be non-null by the time the
     * user taps Add or a list row.
     */
    public myOnClickListener myListener;

    /**
     * Stores the callback that both instance dialogs share for their whole lifetime.
     */
    public MyCustomDialog(myOnClickListener listener) {
        myListener = listener;
    }

    /**
     * Shows the email editor over activity and, after a successful save, replaces the text of
     * emailIDS. The dialog closes only through the close icon, the back key, or a save that
     * produces at least one address.
     */
    public static void showEmailDialog(final Activity activity, final MyCustomTextView emailIDS) {
        final Dialog dialog = new Dialog(activity, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.enter_email_ids);
        // Touches outside the window do not cancel it, so a stray tap cannot throw away typed
        // input.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The dim flag and the 0.7 dimAmount darken the activity behind the transparent window.
        // The attributes are changed before show() so the first display already uses them.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

        Button btnSaveEmail = dialog.findViewById(R.id.btn_save_email_ids);
        btnSaveEmail.setTypeface(FontCache.getInstance().getFont(FontCache.Font.REGULAR));
        final Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        // The title view is looked up inside the toolbar, so the layout's toolbar must contain a
        // view with id title.
        final TextView toolBarTitle = toolbar.findViewById(R.id.title);
        toolBarTitle.setText("Enter Email");
        toolBarTitle.setGravity(Gravity.CENTER);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final MyEditTextView email1 = dialog.findViewById(R.id.email_1);
        final MyEditTextView email2 = dialog.findViewById(R.id.email_2);
        final MyEditTextView email3 = dialog.findViewById(R.id.email_3);
        final MyEditTextView email4 = dialog.findViewById(R.id.email_4);
        final MyEditTextView email5 = dialog.findViewById(R.id.email_5);

        // Created once for each dialog and captured by the save handler, so every press of Save
        // reuses the same list.
        final ArrayList<String> emailListIDS = new ArrayList<String>();
        btnSaveEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this clear, addresses accepted on an earlier failed attempt would be
                // added again and appear twice in the saved text.
                emailListIDS.clear();
                if (validateEmail(email1, email2, email3, email4, email5, emailListIDS)) {
                    // validateEmail returns true with an empty list when every field is blank,
                    // which this branch turns into an alert instead of saving an empty value.
                    if (emailListIDS.size() > 0) {
                        // The text written here is what the prefill below splits on commas the
                        // next time the dialog opens for the same view.
                        emailIDS.setText(Utils.emailOrNumberValues(emailListIDS));
                        dialog.dismiss();
                    } else {
                        Utils.showAlert(activity, "Please enter the email id !");
                    }

                }

            }
        });

        // Prefill the fields from the saved comma separated list; stops at the first missing entry
        try {
            if (!emailIDS.getText().toString().isEmpty()) {
                email1.setText(emailIDS.getText().toString().split(",")[0]);
                email2.setText(emailIDS.getText().toString().split(",")[1]);
                email3.setText(emailIDS.getText().toString().split(",")[2]);
                email4.setText(emailIDS.getText().toString().split(",")[3]);
                email5.setText(emailIDS.getText().toString().split(",")[4]);
            }

        } catch (ArrayIndexOutOfBoundsException e) {

        }
    }

    /**
     * Same flow as showEmailDialog, but it uses the mobile layout, validateMobile, and its own
     * alert text.
     */
    public static void showMobileDialog(final Activity activity, final MyCustomTextView mobileNumbers) {
        final Dialog dialog = new Dialog(activity, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.enter_mobile_numbers);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

        Button btnSaveMobile = dialog.findViewById(R.id.btn_save_numbers);
        btnSaveMobile.setTypeface(FontCache.getInstance().getFont(FontCache.Font.REGULAR));

        final Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        final TextView toolBarTitle = toolbar.findViewById(R.id.title);
        toolBarTitle.setText("Enter Mobile");
        toolBarTitle.setGravity(Gravity.CENTER);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final MyEditTextView mobile1 = dialog.findViewById(R.id.mobile_number_1);
        final MyEditTextView mobile2 = dialog.findViewById(R.id.mobile_number_2);
        final MyEditTextView mobile3 = dialog.findViewById(R.id.mobile_number_3);
        final MyEditTextView mobile4 = dialog.findViewById(R.id.mobile_number_4);
        final MyEditTextView mobile5 = dialog.findViewById(R.id.mobile_number_5);

        final ArrayList<String> mobileNumberList = new ArrayList<String>();

        btnSaveMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumberList.clear();
                if (validateMobile(mobile1, mobile2, mobile3, mobile4, mobile5, mobileNumberList)) {
                    // Logged under tag "mob" before the size check, so an empty result is logged
                    // too.
                    Log.i("mob", Utils.emailOrNumberValues(mobileNumberList));
                    if (mobileNumberList.size() > 0) {
                        mobileNumbers.setText(Utils.emailOrNumberValues(mobileNumberList));

                        dialog.dismiss();

                    } else {
                        Utils.showAlert(activity, "Please enter the mobile number !");
                    }


                }

            }
        });

        // Prefill the fields from the saved comma separated list; stops at the first missing entry
        try {
            // Example: "9876543210" has no comma, so only the first field is filled before index 1
            // throws and is caught.
            if (!mobileNumbers.getText().toString().isEmpty()) {
                mobile1.setText(mobileNumbers.getText().toString().split(",")[0]);
                mobile2.setText(mobileNumbers.getText().toString().split(",")[1]);
                mobile3.setText(mobileNumbers.getText().toString().split(",")[2]);
                mobile4.setText(mobileNumbers.getText().toString().split(",")[3]);
                mobile5.setText(mobileNumbers.getText().toString().split(",")[4]);
            }

        } catch (ArrayIndexOutOfBoundsException e) {

        }
    }


    /**
     * Checks each of the five fields on its own and never stops at the first error. Example: field
     * one valid and field two "abc" gives a list with field one's address, an error on field two,
     * and a result of false.
     */
    private static boolean validateEmail(MyEditTextView email1, MyEditTextView email2, MyEditTextView email3, MyEditTextView email4, MyEditTextView email5, ArrayList<String> emailList) {
        String email1Value = email1.getText().toString();
        String email2Value = email2.getText().toString();
        String email3Value = email3.getText().toString();
        String email4Value = email4.getText().toString();
        String email5Value = email5.getText().toString();

        // Starts true, so all-blank input counts as valid and the caller is left to reject the
        // empty list.
        boolean valid = true;

        // Blank fields are skipped entirely: they are neither flagged nor added.
        if (email1Value.length() > 0) {
            if (!Utils.isEmailValid(email1Value)) {
                valid = false;
                email1.setError("Enter a correct email");
            } else {
                // Accepted values are appended in field order even when a later field fails. That
                // is why callers clear the list before each call.
                emailList.add(email1Value);
            }
        }

        if (email2Value.length() > 0) {
            if (!Utils.isEmailValid(email2Value)) {
                valid = false;
                email2.setError("Enter a correct email");
            } else {
                emailList.add(email2Value);
            }
        }

        if (email3Value.length() > 0) {
            if (!Utils.isEmailValid(email3Value)) {
                valid = false;
                email3.setError("Enter a correct email");
            } else {
                emailList.add(email3Value);
            }
        }

        if (email4Value.length() > 0) {
            if (!Utils.isEmailValid(email4Value)) {
                valid = false;
                email4.setError("Enter a correct email");
            } else {
                emailList.add(email4Value);
            }
        }

        if (email5Value.length() > 0) {
            if (!Utils.isEmailValid(email5Value)) {
                valid = false;
                email5.setError("Enter a correct email");
            } else {
                emailList.add(email5Value);
            }
        }


        return valid;
    }

    /**
     * Mirrors validateEmail field for field, using Utils.isValidMobile and its own error text.
     */
    private static boolean validateMobile(MyEditTextView mobile1, MyEditTextView mobile2, MyEditTextView mobile3, MyEditTextView mobile4, MyEditTextView mobile5, ArrayList<String> mobileList) {
        String mobile1Value = mobile1.getText().toString();
        String mobile2Value = mobile2.getText().toString();
        String mobile3Value = mobile3.getText().toString();
        String mobile4Value = mobile4.getText().toString();
        String mobile5Value = mobile5.getText().toString();

        boolean valid = true;

        if (mobile1Value.length() > 0) {
            if (!Utils.isValidMobile(mobile1Value)) {
                valid = false;
                mobile1.setError("Enter a correct mobile number");
            } else {
                mobileList.add(mobile1Value);
            }
        }

        if (mobile2Value.length() > 0) {
            if (!Utils.isValidMobile(mobile2Value)) {
                valid = false;
                mobile2.setError("Enter a correct mobile number");
            } else {
                mobileList.add(mobile2Value);
            }
        }

        if (mobile3Value.length() > 0) {
            if (!Utils.isValidMobile(mobile3Value)) {
                valid = false;
                mobile3.setError("Enter a correct mobile number");
            } else {
                mobileList.add(mobile3Value);
            }
        }

        if (mobile4Value.length() > 0) {
            if (!Utils.isValidMobile(mobile4Value)) {
                valid = false;
                mobile4.setError("Enter a correct mobile number");
            } else {
                mobileList.add(mobile4Value);
            }
        }

        if (mobile5Value.length() > 0) {
            if (!Utils.isValidMobile(mobile5Value)) {
                valid = false;
                mobile5.setError("Enter a correct mobile number");
            } else {
                mobileList.add(mobile5Value);
            }
        }


        return valid;
    }


    /**
     * Shows a multi-select asset list. On Add it sends the selected ids to myListener, stores them
     * in PrefManager, and shows the selected names in selectAssetTextView.
     */
    public void showAssetDialog(final Activity activity, final MyCustomTextView selectAssetTextView) {

        // Captured by the Add handler so the chosen ids can be persisted when the user confirms.
        final PrefManager prefManager = new PrefManager(activity);

        final Dialog dialog = new Dialog(activity, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_assets);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

        Button btnAddAssets = dialog.findViewById(R.id.btn_add_assets);
        Button btnClearAssets = dialog.findViewById(R.id.btn_clear_assets);
        btnAddAssets.setTypeface(FontCache.getInstance().getFont(FontCache.Font.REGULAR));

        final Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        final TextView toolBarTitle = toolbar.findViewById(R.id.title);
        toolBarTitle.setText("Select Assets");
        toolBarTitle.setGravity(Gravity.CENTER);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);

        RecyclerView recyclerView = dialog.findViewById(R.id.my_recycler_view);

        // The items come from the shared AssetOrAlertInstance model. The current text of the
        // target view, the names from an earlier save, goes to the adapter both here and through
        // updateAssetList below.
        final SelectAssetAdapter mAdapter = new SelectAssetAdapter(activity, AssetOrAlertInstance.getInstance().getSelectAssetModel(), selectAssetTextView.getText().toString());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        mAdapter.updateAssetList(selectAssetTextView.getText().toString());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnAddAssets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing selected an alert is shown and the dialog stays open.
                if (mAdapter.getSelectedItems().size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    StringBuilder builderForId = new StringBuilder();

                    // Starts empty and becomes a comma after the first item, so separators land
                    // only between entries. Example: selected (7, "Pump") and (9, "Fan") give ids
                    // "7,9" and names "Pump,Fan".
                    String prefix = "";

                    for (CommonModel commonModel : mAdapter.getSelectedItems()) {
                        // With a single selection the plain branch gives the same output as the
                        // prefix path, one id and one name with no comma.
                        if (mAdapter.getSelectedItems().size() > 1) {
                            builder.append(prefix);
                            builderForId.append(prefix);
                            prefix = ",";
                            builderForId.append(commonModel.getId());
                            builder.append(commonModel.getName());
                        } else {
                            builderForId.append(commonModel.getId());
                            builder.append(commonModel.getName());
                        }

                    }

                    // The listener receives the ids tagged "EmailOrMobile" before the ids are
                    // saved to preferences. The text view then shows the names, not the ids.
                    myListener.onButtonClick(builderForId.toString(), "EmailOrMobile");
                    prefManager.setKeyAssetId(builderForId.toString());
                    selectAssetTextView.setText(builder.toString());

                    dialog.dismiss();
                } else {
                    Utils.showAlert(activity, "Please select the asset !");
                }
            }
        });

        // Only resets the adapter's selection. Nothing is written back and the dialog stays open
        // until Add or close.
        btnClearAssets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.clearSelections();
            }
        });
    }

    /**
     * Shows the terms page bundled in the app's assets inside a WebView, closed by the toolbar
     * icon.
     */
    public void showAgreeTermsAndDialog(Activity activity) {

        final Dialog dialog = new Dialog(activity, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.terms_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

        Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        TextView toolBarTitle = toolbar.findViewById(R.id.title);
        toolBarTitle.setGravity(Gravity.CENTER);
        toolBarTitle.setText("Terms and Conditions");
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WebView webView = dialog.findViewById(R.id.webView_terms);

        // JavaScript is enabled so any scripts in the bundled HTML page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/nwterms.html");
        // Routes link clicks through WebViewController, so followed links open inside this same
        // view.
        webView.setWebViewClient(new WebViewController());
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * An inner class tied to a MyCustomDialog instance, used only by the terms dialog.
     */
    public class WebViewController extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Reloads the requested URL in the same view instead of letting the system pick a
            // handler for it.
            view.loadUrl(url);
            return true; // then it is not handled by default action
        }


    }

    /**
     * value is the comma-joined ids from showAssetDialog or "name,id" from showAssetList. type
     * tells them apart: "EmailOrMobile" for the first and "Select Asset" for the second.
     */
    public interface myOnClickListener {
        void onButtonClick(String value, String type);
    }


    /**
     * Shows assetList with a search box. A row tap reports that row through myListener and closes
     * the dialog.
     */
    public void showAssetList(Activity activity, List<CommonModel> assetList, final String type) {
        final Dialog dialog = new Dialog(activity, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.search_assets);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
        final Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        final TextView toolBarTitle = toolbar.findViewById(R.id.title);
        toolBarTitle.setGravity(Gravity.CENTER);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        final MyEditTextView searchAssetEditText = dialog.findViewById(R.id.search_asset_edit_text);
        // The match ignores case, so "dashboard" also picks the group wording. Any other value,
        // including null, falls to the asset wording.
        if ("SreiDashboard".equalsIgnoreCase(type)) {
            toolBarTitle.setText("Select Contract Number");
            searchAssetEditText.setHint("Search contract number");
        } else if ("Dashboard".equalsIgnoreCase(type)) {

            toolBarTitle.setText("Select Group");
            searchAssetEditText.setHint("Search group");
        } else {

            toolBarTitle.setText("Select Assets");
            searchAssetEditText.setHint("Search Asset");
        }


        RecyclerView recyclerView = dialog.findViewById(R.id.my_recycler_view);


        // The third argument is the fixed string "Select Asset" whatever type is, unlike
        // showAssetDialog, which passes the current selection text.
        final SelectAssetAdapter mAdapter = new SelectAssetAdapter(activity, assetList, "Select Asset");

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        mAdapter.SetOnItemClickListener(new SelectAssetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(List<CommonModel> assetList, int position) {
                // Example: a row with name "Pump 3" and id 42 sends "Pump 3,42" with type "Select
                // Asset".
                myListener.onButtonClick(assetList.get(position).getName() + "," + assetList.get(position).getId(), "Select Asset");
                dialog.dismiss();
            }
        });

        // Filtering always starts from the full assetList, so deleting characters widens the
        // results again.
        searchAssetEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Together with afterTextChanged this filters twice for each edit. Both calls use
                // the same text, so the second produces the same list.
                setFilter(s.toString(), mAdapter, assetList);
            }

            @Override
            public void afterTextChanged(Editable s) {
                setFilter(s.toString(), mAdapter, assetList);
            }
        });
    }

    /**
     * Replaces the adapter's items with the matches for searchQuery. Any exception from the
     * search, such as a model whose name is null, is printed and the adapter keeps its previous
     * items.
     */
    private void setFilter(String searchQuery, SelectAssetAdapter mAdapter, List<CommonModel> assetList) {
        try {
            final List<CommonModel> filteredModelList = searchByAssetName(assetList, searchQuery);
            mAdapter.setFilter(filteredModelList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A case-insensitive substring match that keeps the original order of models. Example: query
     * "PU" becomes "pu" and matches "Pump" and "Spur" but not "Fan".
     */
    private List<CommonModel> searchByAssetName(List<CommonModel> models, String query) throws Exception {
        // Uses the default locale, as toLowerCase on the names below does too, so both sides are
        // lowered the same way.
        final String lowerCaseQuery = query.toLowerCase();

        final List<CommonModel> filteredModelList = new ArrayList<>();
        for (CommonModel model : models) {
            final String assetName = model.getName().toLowerCase();
            if (assetName.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }


}
