/*
 * Side-menu fragment that fills a RecyclerView through SideMenuAdapter and shows the stored user
 * name and role in the header. showMenus takes a menu position and openCreateAssetOrAlert takes a
 * menu title. Each one picks a fragment and a title for the Home activity, or shows a toast, a
 * mail compose screen or a logout dialog instead. A chosen fragment goes to switchFragment, which
 * passes it to Home.switchContent. prefManager is created in onCreate and must exist before
 * initializeUI runs from onActivityCreated, because the header and every menu check read from it.
 */
package com.prilelin.iris3.sidemenu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prilelin.iris3.R;
import com.prilelin.iris3.activity.Home;
import com.prilelin.iris3.adapter.SideMenuAdapter;
import com.prilelin.iris3.dialog.MyDialog;
import com.prilelin.iris3.fragment.CreateAlertMenu;
import com.prilelin.iris3.fragment.CreateAsset;
import com.prilelin.iris3.fragment.Dashboard;
import com.prilelin.iris3.fragment.Messages;
import com.prilelin.iris3.fragment.SreiDashboard;
import com.prilelin.iris3.fragment.ViewAlert;
import com.prilelin.iris3.fragment.ViewAsset;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.FontCache;
import com.prilelin.iris3.utils.Utils;

/**
 * Menu layout.
 *
 */
public class MenuScreen extends Fragment {
    /**
     * Static, so it holds the adapter from the most recent initializeUI run and is shared by all
     * instances; each rebuild of the view replaces it.
     */
    public static SideMenuAdapter mSideMenuAdapter;
    private PrefManager prefManager;

    /**
     * The system recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public MenuScreen() {

    }

	/*
     * (non-Javadoc)
	 *
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before onActivityCreated, so that initializeUI and the menu handlers can
        // read the user and company values from it.
        prefManager = new PrefManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view; the root returned here is what getView() later gives
        // initializeUI.
        return inflater.inflate(R.layout.menu_screen, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By now onCreateView has returned its view, so initializeUI can look up children through
        // getView().
        initializeUI();
    }

    /**
     * Initialize User Interface.
     */
    private void initializeUI() {
        // getView() is non-null here only because this runs after onCreateView.
        RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter receives this fragment as well as the activity.
        mSideMenuAdapter = new SideMenuAdapter(getActivity(), this);
        // The header labels then take the stored name and role, which are null from PrefManager
        // when nothing was saved. Both labels use the REGULAR font from FontCache, and that call
        // also loads the cache on first use.
        recyclerView.setAdapter(mSideMenuAdapter);
        ((TextView) getView().findViewById(R.id.tv_menu_user_name)).setText(prefManager.getUserName());
        ((TextView) getView().findViewById(R.id.tv_menu_user_type)).setText(prefManager.getUserRole());
        ((TextView) getView().findViewById(R.id.tv_menu_user_name)).setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        ((TextView) getView().findViewById(R.id.tv_menu_user_type)).setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));


    }

    /**
     * Show selected menu.
     *
     * @param position - Selected menu position.
     */
    public void showMenus(int position) {
        // Stays null for choices that only show a toast, the mail screen or the logout dialog, so
        // no content switch follows.
        Fragment newContent = null;

        // Only positions 0, 3, 4 and 5 are handled, and 1, 2 and any other value do nothing. For
        // example, position 3 with checkCompanyName false opens Messages titled "Messages", while
        // with it true only the toast appears.
        switch (position) {
            case 0:
                // When the company check passes, SreiDashboard is used instead of Dashboard; the
                // title is "Dashboard" either way.
                if (Utils.checkCompanyName(prefManager.getCompanyName())) {
                    newContent = new SreiDashboard();
                } else {
                    newContent = new Dashboard();
                }
                ((Home) getActivity()).setTitle("Dashboard");
                break;
            case 3:
                // Messages is offered only when the company check fails; otherwise the toast is
                // shown and nothing switches.
                if (!Utils.checkCompanyName(prefManager.getCompanyName())) {
                    newContent = new Messages();

                    ((Home) getActivity()).setTitle("Messages");
                } else {
                    showToast();
                }

                break;
            case 4:

                // The feedback mail screen opens only when the company check fails, and the title
                // is set after the launch attempt even if no activity started.
                if (!Utils.checkCompanyName(prefManager.getCompanyName())) {
                    openGmailApp();

                    ((Home) getActivity()).setTitle("Feedback");
                } else {
                    showToast();
                }
                break;
            case 5:
                // Logout only opens the confirmation dialog; newContent stays null, so the current
                // content remains behind it.
                new MyDialog(getActivity()).
                        exitDialog(getActivity(), "Are you sure you want to Logout?", "Logout");

                break;
            default:
                break;

        }
        // Switches only when a case above chose a fragment.
        if (newContent != null)
            switchFragment(newContent);

    }

    /**
     * This method is used to show Toast when features functionality not develop as per company name.
     */
    private void showToast() {
        // Short toast shown for the menu items that the company check blocks.
        Toast.makeText(getActivity(), "Feature is not implemented", Toast.LENGTH_SHORT).show();
    }

    /**
     * Open the create or view asset/alert fragment, depending on the selected menu title.
     */
    public void openCreateAssetOrAlert(String title) {
        // When the check passes, all four create and view screens are blocked with the toast.
        if (Utils.checkCompanyName(prefManager.getCompanyName())) {
            showToast();
        } else {
            Log.i("title", title);
            Fragment newContent = null;
            // Titles are compared ignoring case, and an unmatched title leaves newContent null, so
            // nothing changes. For example, "create alert" opens CreateAlertMenu with the title
            // "Alerts".
            if ("Create Asset".equalsIgnoreCase(title)) {
                // Arguments are attached before the switch, so CreateAsset can read assetId and
                // groupId when it starts.
                Bundle args = new Bundle();
                args.putString("assetId", "");
                args.putString("groupId", "");
                newContent = new CreateAsset();
                newContent.setArguments(args);
                ((Home) getActivity()).setTitle("Create Asset");
            } else if ("Create Alert".equalsIgnoreCase(title)) {
                newContent = new CreateAlertMenu();
                ((Home) getActivity()).setTitle("Alerts");
            } else if ("View Asset".equalsIgnoreCase(title)) {
                newContent = new ViewAsset();
                ((Home) getActivity()).setTitle("View Asset");
            } else if ("View Alert".equalsIgnoreCase(title)) {
                newContent = new ViewAlert();
                ((Home) getActivity()).setTitle("View Alert");
            }

            if (newContent != null)
                switchFragment(newContent);
        }
    }


    /**
     * Switches the content shown by the Home activity to the given fragment.
     *
     * @param fragmentName Fragment which wants to display on screen
     */
    public void switchFragment(Fragment fragmentName) {
        // Returns quietly when the fragment is detached and has no activity, such as a call that
        // arrives after removal.
        if (getActivity() == null)
            return;

        // Only a Home host can swap content; under any other activity the call is ignored.
        if (getActivity() instanceof Home) {
            Home home = (Home) getActivity();
            home.switchContent(fragmentName);
        }

    }

    /**
     * This method is used to open gmail app.
     */
    void openGmailApp() {
        // Package-private; builds an explicit intent for one fixed compose activity, with a fixed
        // recipient and the subject "Feedback".
        try {

            Intent gmail = new Intent(Intent.ACTION_VIEW);
            gmail.setClassName("com.google.android.gm",
                    "com.google.android.gm.ComposeActivityGmail");
            gmail.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
            gmail.setData(Uri.parse("support@company.example"));
            gmail.putExtra(Intent.EXTRA_SUBJECT,
                    "Feedback");
            gmail.setType("plain/text");
            // If that activity is not installed, startActivity throws ActivityNotFoundException
            // and the catch below ignores it, so the user sees nothing.
            startActivity(gmail);
        } catch (ActivityNotFoundException ex) {

        }
    }
}
