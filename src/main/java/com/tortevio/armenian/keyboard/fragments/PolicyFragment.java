/*
 * Shows a static policy screen: it inflates the policy layout without attaching it to the
 * container and keeps the view in a field. onResume only calls the superclass.
 */
package com.tortevio.armenian.keyboard.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortevio.armenian.keyboard.R;

public class PolicyFragment extends Fragment {
    View policyView;

    /**
     * Marks the method as needing API level 18 or later, which lint checks at call sites.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        policyView = inflater.inflate(R.layout.policy_layout, container, false);
        return policyView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
