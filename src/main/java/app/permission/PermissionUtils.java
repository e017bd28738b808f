/*
 * Static helpers for runtime permissions that accept an Activity, a support Fragment or a
 * framework Fragment as the host. findDeniedPermissions filters a permission list down to those
 * not granted. getActivity and shouldShowRationale dispatch on the host's type.
 * isMarshmallowOrLater tells whether runtime checks apply at all.
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {
    /**
     * 获取被拒绝的权限列表
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> findDeniedPermissions(final Activity activity, String... permission) {
        // checkSelfPermission is an API 23 method, so this must only run on Marshmallow or later.
        // Input order is kept, and no arguments give an empty list.
        List<String> denyPermissions = new ArrayList<String>();
        for (String value : permission) {
            if (activity.checkSelfPermission(value) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(value);
            }
        }
        return denyPermissions;
    }

    /**
     * 获取Activity
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Activity getActivity(Object object) {
        // The androidx Fragment is tested before the framework one; any other type, or null, gives
        // null.
        if (object instanceof Activity) {
            return ((Activity) object);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).getActivity();
        } else {
            return null;
        }
    }

    /**
     * 普通的集合是否为空
     */
    public static boolean isEmpty(List permissions) {
        // Null and empty both count as empty.
        return permissions == null || permissions.isEmpty();
    }

    /**
     * 是否是6.0
     */
    public static boolean isMarshmallowOrLater() {
        // M is API level 23, the first with runtime permissions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 判断应用是否应该显示该意图
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean shouldShowRationale(Object object, String permission) {
        // The Activity path goes through ActivityCompat; an unknown host type reports false,
        // meaning no rationale.
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale(((Activity) object), permission);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(permission);
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).shouldShowRequestPermissionRationale(permission);
        } else {
            return false;
        }
    }
}
