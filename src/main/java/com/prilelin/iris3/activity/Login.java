/*
 * Decides at start-up from the stored login flag: if it is set, Home opens at once and this
 * screen's layout is never inflated. Otherwise the login button checks the fields and sends a GET
 * through ApiService, whose reply comes back in OnMyResponse. On status 1 the user fields are
 * written to PrefManager, then the logged-in flag, and Home replaces this screen. Any other status
 * shows the server's message, and any failure Volley reports shows a generic alert.
 */
package com.prilelin.iris3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.prilelin.iris3.R;
import com.prilelin.iris3.api.Api;
import com.prilelin.iris3.api.ApiService;
import com.prilelin.iris3.api.ServerResponse;
import com.prilelin.iris3.constant.AppConstant;
import com.prilelin.iris3.dialog.MyCustomDialog;
import com.prilelin.iris3.support.MyEditTextView;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.FontCache;
import com.prilelin.iris3.utils.UrlGenerator;
import com.prilelin.iris3.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher screen. Signs the user in and stores what the login answer carries, then opens Home.
 * A user who is already logged in goes straight to Home.
 */
public class Login extends AppCompatActivity implements View.OnClickListener, Api.ServerResponseListener {

    private MyEditTextView mUserNameEditText;
    private MyEditTextView mPasswordEditText;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        // The return skips setContentView and initializeUI, so the view fields stay unset for a
        // user who is already logged in; startHome has already finished this activity.
        if (prefManager.isLoggedIn()) {
            startHome();
            return;
        }
        setContentView(R.layout.activity_login);
        initializeUI();
    }

    private void initializeUI() {
        mUserNameEditText = findViewById(R.id.edit_text_user_name);
        mPasswordEditText = findViewById(R.id.edit_text_password);
        Button btnLogin = findViewById(R.id.btn_login);
        btnLogin.setTypeface(FontCache.getInstance(this).getFont(FontCache.Font.REGULAR));
        btnLogin.setOnClickListener(this);
        findViewById(R.id.tv_terms).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_terms:
                // The terms dialog needs no listener.
                new MyCustomDialog(null).showAgreeTermsAndDialog(this);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the two fields in order and sends the login request when both are filled.
     */
    private void login() {
        // The user name is trimmed but the password is sent exactly as typed, so spaces in a
        // password count.
        String userName = mUserNameEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString();
        if (userName.isEmpty()) {
            Utils.showAlert(this, "Please enter the user name!");
        } else if (password.isEmpty()) {
            Utils.showAlert(this, "Please enter the password!");
        } else {
            // UrlGenerator puts both values into the request URL. "not cache" keeps Volley from
            // answering a later attempt from an earlier cached reply.
            new ApiService(this).makeRequest("Login", Request.Method.GET,
                    UrlGenerator.userLogin(userName, password), null, "not cache", this);
        }
    }

    private void startHome() {
        startActivity(new Intent(this, Home.class));
        // Finishing removes Login from the back stack, so Back from Home does not return to this
        // screen.
        finish();
    }

    @Override
    public void OnMyResponse(ServerResponse serverResponse) {
        try {
            JSONObject responseInnerJSONObj = serverResponse.getJsonResponse().getJSONObject(AppConstant.KEY_RESPONSE);
            int status = responseInnerJSONObj.getInt(AppConstant.KEY_STATUS);
            String message = responseInnerJSONObj.getString(AppConstant.KEY_MESSAGE);
            // Only status 1 means success; for any other status the user stays logged out and sees
            // the server's message.
            if (status == 1) {
                JSONObject userJSONObj = responseInnerJSONObj.getJSONObject(AppConstant.KEY_USER);
                JSONObject roleJSONObj = userJSONObj.getJSONObject(AppConstant.KEY_USER_ROLE);
                prefManager.setUserId(userJSONObj.getString(AppConstant.KEY_USER_ID));
                prefManager.setUserName(userJSONObj.getString(AppConstant.KEY_USER_NAME));
                prefManager.setUserRole(roleJSONObj.getString(AppConstant.KEY_USER_ROLE_NAME));
                prefManager.setUserAuthKey(userJSONObj.getString(AppConstant.KEY_AUTH));
                prefManager.setCompanyName(userJSONObj.getString(AppConstant.KEY_COMPANY));
                prefManager.setIsWirelessView(userJSONObj.getBoolean(AppConstant.KEY_WIRELESS_SENSOR_VIEW));
                // The flag is written last. If any earlier key is missing, the JSONException skips
                // it and the next launch still shows this screen, though the fields already
                // written stay stored.
                prefManager.setIsLoggedIn(true);
                startHome();
            } else {
                Utils.showAlert(this, message);
            }
        } catch (JSONException e) {
            // A malformed answer is only printed: no alert is shown and the screen stays as it is.
            e.printStackTrace();
        }
    }

    @Override
    public void OnError(VolleyError error) {
        // ApiService also routes a reply body that is not JSON here, so every kind of failure
        // shows this same text.
        Utils.showAlert(this, "Please try after sometime!");
    }
}
