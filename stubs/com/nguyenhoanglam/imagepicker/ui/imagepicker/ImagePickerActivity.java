// Replacement for the nguyenhoanglam ImagePicker library: a screen-less activity that asks the
// device's image picker (ACTION_PICK, image/*) for one image and returns it, as ArrayList<Image>
// under "ImagePickerImages" with RESULT_OK; a cancelled pick returns RESULT_CANCELED.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;

public class ImagePickerActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            try {
                startActivityForResult(pick, PICK_IMAGE);
            } catch (ActivityNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            ArrayList<Image> images = new ArrayList<>();
            images.add(new Image(pathOf(data.getData())));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", images));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The file path MediaStore holds for the image, else the Uri itself as text. */
    private String pathOf(Uri uri) {
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // Not a MediaStore row (or no such column): fall back to the Uri.
        }
        return uri.toString();
    }
}
