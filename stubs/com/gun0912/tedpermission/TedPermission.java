// Stand-in for TedPermission (the library is not served here): asks the system for the permissions
// not yet granted through a headless fragment, then reports granted, or denied with those refused.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Call setPermissions and setPermissionListener before check, since check reads both without a
 * null test; when any permission is still missing, the context must be a FragmentActivity, because
 * the request fragment is added to it and reports back through onRequestPermissionsResult.
 */
public class TedPermission {
    private final Context context;
    private PermissionListener permissionListener;
    private String[] permissions;

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        ArrayList<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            permissionListener.onPermissionGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissionListener = permissionListener;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "ted_permission").commitNow();
        fragment.requestPermissions(needed.toArray(new String[0]), 1);
    }

    public static class RequestFragment extends Fragment {
        PermissionListener permissionListener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            ArrayList<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitNow();
            if (denied.isEmpty()) {
                permissionListener.onPermissionGranted();
            } else {
                permissionListener.onPermissionDenied(denied);
            }
        }
    }
}
