/*
 * Shows one gallery file full screen, from the path in EXTRA_FILE_PATH, loaded by Glide. The
 * floating button returns that path as a RESULT_OK result and closes the screen.
 */
package com.ixvano.android.msg.chats.gallery.preview.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;

/**
 * Shows a file of the device gallery full screen. Its button picks the file: the screen closes
 * with the file's path ({@code EXTRA_GALLERY_FILE_PATH}) as its result.
 */
public class GalleryFilePreviewActivity extends BaseActivity {
    public static final String EXTRA_FILE_PATH = "com.ixvano.android.msg.intent.extra.EXTRA_GALLERY_FILE_PATH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_file_preview);
        final String path = getIntent().getStringExtra(EXTRA_FILE_PATH);
        ImageView image = findViewById(R.id.iv_gallery_preview);
        // fitCenter scales the image to fit inside the view, keeping its aspect ratio.
        Glide.with(this).load(path).fitCenter().into(image);
        FloatingActionButton fab = findViewById(R.id.fab_gallery_preview_select);
        int fabIcon = getIntent().getIntExtra("com.ixvano.android.msg.intent.extra.FAB_RESOURCE", 0);
        // 0 is the default when the extra is missing, so the layout's own icon stays.
        if (fabIcon != 0) {
            fab.setImageResource(fabIcon);
        }
        fab.setOnClickListener(v -> {
            // The path goes back under the same key it came in with, so the caller reads it with
            // EXTRA_FILE_PATH.
            setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_FILE_PATH, path));
            finish();
        });
    }
}
