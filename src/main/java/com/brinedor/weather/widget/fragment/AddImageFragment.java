/*
 * Lets the user pick a gallery image, crop it, preview it and keep its file path as the widget
 * background. Clicking the add view starts a pick with request 111. Its result starts a 2:1 crop
 * with request 20 that writes into imageFile, and that result is decoded into the add view while
 * its path is kept in backgroundPath. Confirm stores that path in preferences, sends the skin
 * broadcast and asks the host activity to close the screen; cancel only closes it.
 */
package com.brinedor.weather.widget.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.weather.widget.App;
import com.brinedor.weather.widget.WidgetActions;
import com.brinedor.weather.widget.WidgetUtils;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.util.ActivityFinisher;
import com.brinedor.weather.widget.util.BitmapUtils;
import com.brinedor.weather.widget.util.EventLogger;
import com.brinedor.weather.widget.util.PrefsHelper;
import com.brinedor.weather.widget.activity.HomeScreenActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 添加背景 fragment
 *
 */
public class AddImageFragment extends Fragment {


    private ImageView previewView;
    private ImageView addImageView;
    private Button cancelButton;
    private Button applyButton;
    private ImageView addIcon;
    private TextView addTextView;

    /**
     * Target for the crop output, created in onViewCreated. Its Uri is passed as EXTRA_OUTPUT and
     * is also used by onActivityResult when the crop returns no Uri.
     */
    private File imageFile;

    /**
     * Set only after a crop result decodes. Until then it is null, so confirm does nothing apart
     * from logging its event.
     */
    private String backgroundPath = null;
    /**
     * Host activity captured in onAttach; both cancel and confirm close the screen through it.
     */
    private ActivityFinisher callback = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment, container, false);


        previewView = view.findViewById(R.id.preView);
        addImageView = view.findViewById(R.id.addView);
        cancelButton = view.findViewById(R.id.cancle);
        addIcon = view.findViewById(R.id.iv_add);
        addTextView = view.findViewById(R.id.tv_add);
        previewView.setImageResource(R.mipmap.mode1);
        applyButton = view.findViewById(R.id.apply);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set here so the File object exists before cropImage and onActivityResult use it; the
        // file lives at the root of external storage.
        imageFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

        addImageView.setOnClickListener(AddImagePickClickListener.create(this));
        cancelButton.setOnClickListener(AddImageCancelClickListener.create(this));
        applyButton.setOnClickListener(AddImageApplyClickListener.create(this));
    }

    final void onPickClick(View v) {
        pickImage();
    }

    final void onCancelClick(View v) {
        callback.finishScreen();
        EventLogger.logEvent("取消更换背景");
    }

    /**
     * The confirm event is logged even when applyBackground does nothing because no image has been
     * cropped yet.
     */
    final void onConfirmClick(View v) {
        applyBackground();
        EventLogger.logEvent("确认更换背景");
    }

    private void pickImage() {

        EventLogger.logEvent("点击更换背景");
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        //"android.intent.action.PICK"意图是去查找一个已有的数据，并返回查找到得结果。
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // onActivityResult matches request code 111 to start cropping the picked image.
        startActivityForResult(intent, 111);
    }



    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop step may write only to its output file and return no Uri.
        if (requestCode == 20 && resultCode != Activity.RESULT_CANCELED && (data == null || data.getData() == null)) {
            data = new Intent().setData(Uri.fromFile(imageFile));
        }
        // After the fallback above, a crop result that was not cancelled always has data, while a
        // pick result with null data or a null Uri is ignored.
        if (resultCode != Activity.RESULT_CANCELED && data != null) {
            Log.e("TAG", requestCode + "    " + data.getData());

            if (data.getData() != null) {
                switch (requestCode) {
                    case 111:
                        cropImage(data.getData());

                        break;
                    case 20:
                        // The stream closes through try-with-resources. A failed open is only
                        // printed, and an undecodable image gives a null bitmap; either way the
                        // previous image and path stay.
                        try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                            Bitmap bmp = BitmapFactory.decodeStream(in);
                            if (bmp != null) {
                                Bitmap bitmap = BitmapUtils.transformBitmap(bmp, 2);
                                addImageView.setImageBitmap(bitmap);
                                // For the fallback file Uri, the file-scheme branch of
                                // getRealPathFromUri returns imageFile's own path.
                                backgroundPath = getRealPathFromUri(App.getInstance(),data.getData());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;

                }
            }
        }
    }


    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The 2:1 aspect matches the 500 by 250 output size, since 500 / 250 = 2.
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 250);
        intent.putExtra("scale", true);
        // The result carries no bitmap; the crop is written to imageFile through EXTRA_OUTPUT
        // instead.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        startActivityForResult(intent, 20);
    }

    /**
     * A missing or file scheme gives the Uri's own path, and a content scheme gives the DATA
     * column of the first row. A null Uri, another scheme, an empty cursor or a missing column all
     * give null.
     */
    private String getRealPathFromUri(Context context, Uri contentUri) {
        String filePath = null;
        if (contentUri != null) {
            String scheme = contentUri.getScheme();
            if (scheme == null)
                filePath = contentUri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = contentUri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.ImageColumns.DATA},
                        null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            filePath = cursor.getString(index);
                        }
                    }
                    // The cursor is closed only when the query returned one; a null cursor leaves
                    // filePath null.
                    cursor.close();
                }
            }
        }
        return filePath;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a HomeScreenActivity, or this cast throws ClassCastException.
        callback = (HomeScreenActivity) activity;
    }


    private void applyBackground() {
        if (backgroundPath != null) {
            // The path is saved before the broadcast is sent.
            PrefsHelper.putString(getActivity().getApplicationContext(), WidgetUtils.PREF_KEY_LATEST_WIDGET_BACKGROUND, backgroundPath);
            getActivity().sendBroadcast(new Intent(WidgetActions.ACTION_CLICK_SKIN));
            callback.finishScreen();
        }

    }
}
