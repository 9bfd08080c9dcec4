// Stand-in for the file picker library's activity (the library is not served by a registry
// here): it lists the files under external storage whose names match the "arg_file_filter"
// Pattern, and a tap returns the chosen file's path as "result_file_path" with RESULT_OK.
package com.nbsp.materialfilepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class FilePickerActivity extends Activity {
    public static final String ARG_FILE_FILTER = "arg_file_filter";
    public static final String RESULT_FILE_PATH = "result_file_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pattern filter = (Pattern) getIntent().getSerializableExtra(ARG_FILE_FILTER);
        final List<String> paths = new ArrayList<>();
        // The whole tree is read up front into one flat, sorted list; the library browses one
        // folder at a time.
        collect(Environment.getExternalStorageDirectory(), filter, paths);
        Collections.sort(paths);

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, paths.get(position)));
                finish();
            }
        });
        setContentView(listView);
    }

    private static void collect(File dir, Pattern filter, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, filter, paths);
            } else if (filter == null || filter.matcher(file.getName()).matches()) {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
