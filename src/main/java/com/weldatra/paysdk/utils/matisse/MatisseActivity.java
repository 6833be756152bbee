/*
 * Builds its whole screen in code from the static spec, which must be set before the activity
 * starts, since onCreate reads it at once. loadImages fills paths once from MediaStore; the grid
 * adapter, select and showCount all share the paths and selected lists, and every change to the
 * selection redraws the grid and the done label. Both the done button and a successful camera
 * return go through answer, which sets the result and finishes; the cancel button finishes with no
 * result set.
 */
package com.weldatra.paysdk.utils.matisse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The picker: the device's images of the chosen types, newest first, in a grid. A tap selects a
 * tile (up to maxSelectable) or clears it; "完成" answers the selected paths. With capture on,
 * "拍照" takes a photo with the camera app and answers its path.
 */
public class MatisseActivity extends Activity {

    /**
     * Read throughout the activity's life for the types, limits, theme, engine and capture
     * settings.
     */
    static SelectionCreator spec;
    /**
     * Request code that ties the camera's result back in onActivityResult.
     */
    private static final int REQUEST_CAPTURE = 24;
    private static final int COLUMNS = 4;

    /**
     * Image paths in display order, filled before the adapter is created.
     */
    private final List<String> paths = new ArrayList<String>();
    /**
     * Chosen paths in tap order; that order gives the numbers shown when countable.
     */
    private final ArrayList<String> selected = new ArrayList<String>();
    private TextView done;
    private BaseAdapter adapter;
    /**
     * Target file of the last camera request, read back when the camera answers.
     */
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate so the window and views pick it up; 0
        // keeps the manifest theme.
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.orientation);
        // Runs synchronously on the main thread before the grid exists.
        loadImages();

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(button("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        TextView title = button("选择图片", null);
        // Zero width with weight 1 lets the title take the spare space and pushes the other
        // buttons to the edges.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (spec.capture) {
            bar.addView(button("拍照", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            }));
        }
        // Its text is filled by showCount once everything is built.
        done = button("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(selected);
            }
        });
        bar.addView(done);

        // Four equal columns across the screen width, e.g. 1080 px gives 270 px square tiles.
        final int tileSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled tiles keep their two children, the image at index 0 and the mark at
                // index 1; the lookups below rely on that order.
                FrameLayout tile = (FrameLayout) convertView;
                if (tile == null) {
                    tile = new FrameLayout(MatisseActivity.this);
                    tile.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tileSize));
                    tile.addView(new ImageView(MatisseActivity.this));
                    TextView mark = new TextView(MatisseActivity.this);
                    mark.setTextColor(Color.WHITE);
                    mark.setBackgroundColor(Color.parseColor("#1EB0FF"));
                    mark.setPadding(12, 4, 12, 4);
                    tile.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                }
                String path = paths.get(position);
                // Thumbnails are requested at tileSize times thumbnailScale, e.g. a scale of 0.5
                // on a 270 px tile asks for 135 px.
                spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (tileSize * spec.thumbnailScale),
                        new ColorDrawable(Color.LTGRAY), (ImageView) tile.getChildAt(0), Uri.fromFile(new File(path)));
                TextView mark = (TextView) tile.getChildAt(1);
                // Position in selected, or -1 when not chosen; with countable the badge shows that
                // position plus one.
                int index = selected.indexOf(path);
                mark.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
                mark.setText(spec.countable ? String.valueOf(index + 1) : "✓");
                return tile;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(paths.get(position));
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Sets the first label, since done was created with empty text.
        showCount();
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextSize(16);
        button.setPadding(30, 30, 30, 30);
        button.setOnClickListener(listener);
        return button;
    }

    private void loadImages() {
        List<String> types = new ArrayList<String>();
        // One ? placeholder per MIME type, e.g. two types give mime_type IN (?,?) with the type
        // names as the arguments.
        StringBuilder where = new StringBuilder(MediaStore.Images.Media.MIME_TYPE + " IN (");
        for (MimeType type : spec.mimeTypes) {
            where.append(types.isEmpty() ? "?" : ",?");
            types.add(type.mimeTypeName);
        }
        // Newest first by DATE_ADDED, keeping only the DATA column, which holds the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, where.append(")").toString(),
                types.toArray(new String[0]), MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    private void select(String path) {
        // A tap toggles the tile; adding stops at maxSelectable with a toast.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < spec.maxSelectable) {
            selected.add(path);
        } else {
            Toast.makeText(this, "最多只能选择" + spec.maxSelectable + "张图片", Toast.LENGTH_SHORT).show();
        }
        // Redraws every tile, because removing one selection shifts the numbers of later ones:
        // with A, B and C chosen, removing A makes B 1 and C 2.
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        done.setText("完成(" + selected.size() + "/" + spec.maxSelectable + ")");
    }

    private void takePhoto() {
        // Photos go in the shared pictures folder, named by the current time to the second.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        photo = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date()) + ".jpg");
        // The camera writes through a FileProvider URI under the spec's authority, and the write
        // grant lets it do so.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, spec.captureStrategy.authority, photo))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            // With no camera app only a toast appears and the picker stays open.
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture answers; a cancelled camera returns to the grid.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            answer(Collections.singletonList(photo.getPath()));
        }
    }

    private void answer(List<String> chosen) {
        // Copies into an ArrayList because the extra needs one, and the input may be an immutable
        // singleton list or the live selected list.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<String>(chosen)));
        finish();
    }
}
