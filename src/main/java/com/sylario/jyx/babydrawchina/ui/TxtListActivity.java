/*
 * Lists every row of the subject table by its "name" in a five-column grid and, on a tap, opens
 * StudyActivity with that row once the character's SVG file exists under App.rootDir. onCreate
 * loads all rows into rows and builds a name list in the same order, so a grid position indexes
 * straight into rows. onItemClick first looks for a local file named after the last segment of the
 * row's "textpath". If the file is absent it fetches "textpath" over HTTP, saves the reply and
 * opens the study screen only when the reply contains "<svg", and otherwise shows the reply as a
 * toast.
 */
package com.sylario.jyx.babydrawchina.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.sylario.jyx.babydrawchina.App;
import com.sylario.jyx.babydrawchina.db.SqlHelper;
import com.solmelix.uitl.ToastUtils;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The characters of the subject table. A tap opens StudyActivity for that row, once its SVG is
 * under App.rootDir.
 */
public class TxtListActivity extends Activity implements AdapterView.OnItemClickListener {
    /** Entries per page, here and in DrawListAdapter. */
    public static int pageSize = 12;

    /**
     * Filled once in onCreate and index-aligned with the grid's adapter, so onItemClick can read
     * rows.get(position) directly.
     */
    private List<ContentValues> rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rows = SqlHelper.getinitstanc(this).PriseCusorr1(
                SqlHelper.getSqlinstance(this).rawQuery("select * from db_table_name_subject", null));
        List<String> names = new ArrayList<>();
        for (ContentValues row : rows) {
            names.add(row.getAsString("name"));
        }
        GridView gridView = new GridView(this);
        gridView.setNumColumns(5);
        gridView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        gridView.setOnItemClickListener(this);
        setContentView(gridView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ContentValues row = rows.get(position);
        String[] paths = row.getAsString("textpath").split("/");
        // The local name is the text after the last "/": "a/b/17.svg" gives "17.svg", and a path
        // with no "/" is used whole.
        final File svg = new File(App.rootDir, paths[paths.length - 1]);
        if (svg.exists()) {
            openStudy(row);
            return;
        }
        HttpMannanger.getHttp(row.getAsString("textpath"), new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object msg) {
                // an error page is no outline: the study screen needs the character's paths
                if (!msg.toString().contains("<svg")) {
                    onBackListenerFailer(msg);
                    return;
                }
                // Written before openStudy so the file is there when StudyActivity starts, and the
                // next tap on this row skips the download.
                FileIOUtils.writeFileFromString(svg, msg.toString());
                openStudy(row);
            }

            @Override
            public void onBackListenerFailer(Object msg) {
                ToastUtils.showMessage(TxtListActivity.this, String.valueOf(msg), Toast.LENGTH_SHORT);
            }

            @Override
            public void onBackListenerSafeNetError(Object msg) {
                ToastUtils.showMessage(TxtListActivity.this, String.valueOf(msg), Toast.LENGTH_SHORT);
            }
        });
    }

    private void openStudy(ContentValues row) {
        Intent intent = new Intent(this, StudyActivity.class);
        // The whole row travels as the "intentkey_mark" extra, which works because ContentValues
        // is Parcelable.
        intent.putExtra("intentkey_mark", row);
        startActivityForResult(intent, 1);
    }
}
