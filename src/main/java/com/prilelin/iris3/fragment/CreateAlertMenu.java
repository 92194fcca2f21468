package com.prilelin.iris3.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.iris3.R;
import com.prilelin.iris3.activity.CreateAlertDashboardActivity;

/**
 * Lets the user pick what to create: a normal alert, a geofence alert, or an alert assignment.
 * Each opens CreateAlertDashboardActivity on its page, with no alert id (a new alert).
 */
public class CreateAlertMenu extends Fragment implements View.OnClickListener {

    public CreateAlertMenu() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.create_alert_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Home's save button is not used on this screen.
        getActivity().findViewById(R.id.btn_save).setVisibility(View.GONE);
        view.findViewById(R.id.tv_create_normal_alert).setOnClickListener(this);
        view.findViewById(R.id.tv_create_geofence_alert).setOnClickListener(this);
        view.findViewById(R.id.tv_assign_alert).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_create_normal_alert:
                startCreateAlert(0);
                break;
            case R.id.tv_create_geofence_alert:
                startCreateAlert(1);
                break;
            case R.id.tv_assign_alert:
                startCreateAlert(2);
                break;
            default:
                break;
        }
    }

    /**
     * @param position page of CreateAlertDashboardActivity: 0 normal, 1 geofence, 2 assign.
     */
    private void startCreateAlert(int position) {
        Intent intent = new Intent(getActivity(), CreateAlertDashboardActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
