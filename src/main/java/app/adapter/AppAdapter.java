/*
 * Shows each app entry as a clickable image row and, on tap, either opens the installed app or
 * sends the user to a download page. getView builds the row, stores the entry's string map in the
 * image's tag and routes clicks back to this adapter. onClick reads that tag and hands it to
 * launchApp, which asks the PackageManager whether the package named under "app_packname" is
 * installed. The activity and items must be set through the inherited setters before the list
 * draws.
 */
package app.adapter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.holder.AppViewHolder;

import com.hotpost.www.jyxcodelibrary.R;
import com.solmelix.baseactivity.DownWebAcitivity;

import java.util.List;
import java.util.Map;

public class AppAdapter extends ActivityListAdapter implements View.OnClickListener {
    private AppViewHolder viewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each row gets
        // its own holder and listener.
        LinearLayout linearLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.app_item_ui, null);
        viewHolder = new AppViewHolder();
        viewHolder.image = (ImageView) linearLayout.findViewById(R.id.imageView);
        linearLayout.setTag(viewHolder);
        // Each item is expected to be a Map of strings; the cast is unchecked, so another element
        // type fails here.
        Map<String, String> map = (Map<String, String>) items.get(position);
        // The tag carries the entry to onClick, since the shared listener has no other link back
        // to its row.
        viewHolder.image.setTag(map);
        viewHolder.image.setOnClickListener(this);
        return linearLayout;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imageView) {
            Map<String, String> map = (Map<String, String>) view.getTag();
            launchApp(map);
        }
    }

    private void launchApp(Map<String, String> map) {
        PackageInfo packageInfo = null;
        try {
            // A missing package throws NameNotFoundException, which is caught so packageInfo stays
            // null and the download branch runs.
            packageInfo = activity.getPackageManager().getPackageInfo(((String) map.get("app_packname")), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            // Not installed: open DownWebAcitivity with the entry's url, name and comment as
            // extras.
            Intent intent = new Intent();
            intent.setClass(activity, DownWebAcitivity.class);
            intent.putExtra("intenturlkey", ((String) map.get("app_url")));
            intent.putExtra("appname", ((String) map.get("app_name")));
            intent.putExtra("apptext", ((String) map.get("app_comment")));
            activity.startActivity(intent);
        } else {
            // Installed: look up the package's launcher activities and start the first match by
            // explicit component; if none is found, nothing happens.
            Intent resolveIntent = new Intent("android.intent.action.MAIN", null);
            resolveIntent.addCategory("android.intent.category.LAUNCHER");
            resolveIntent.setPackage(packageInfo.packageName);
            List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(resolveIntent, 0);
            ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
            if (ri != null) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                ComponentName cn = new ComponentName(packageName, className);
                intent.setComponent(cn);
                activity.startActivity(intent);
            }
        }
    }
}
