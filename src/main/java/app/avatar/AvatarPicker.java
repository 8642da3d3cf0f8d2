/*
 * Lets the user pick a new avatar from the camera or the gallery, crop it and upload it.
 * showPickerMenu offers both sources, and each starts an activity with request code 1. The host
 * must pass those results to handleActivityResult, which either starts a crop activity with code 2
 * or uploads the image as it is. The result for code 2 comes back through the same method.
 * uploadPhoto runs AvatarUploadTask in the background and shows a toast when the task leaves
 * uploadedUrl empty. The picker and the task share the fields photoUri, tempFile and uploadedUrl.
 */
package app.avatar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import popupmenu.MenuPopupHelper;

import app.DraviNoApp;
import app.core.StorageUtils;
import app.store.UserProfileRepository;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;

import app.completable.ActionSource;

import files.SharedFileUris;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import logging.Logger;

import menus.MenuResourceInflater;

import observers.CallbackObserver;

import popupmenu.AnchoredPopupMenu;

import profile.AvatarHost;

import progress.ProgressTransformer;

import schedulers.SchedulerPool;

import ui.UiSchedulers;

public final class AvatarPicker {

    public final Context context;
    public final AvatarHost host;
    public final UserProfileRepository accountStore;

    /**
     * Holds the image being handled. takePhoto sets it to the camera's output location, and a
     * gallery result replaces it with the picked image. AvatarUploadTask reads it when it is given
     * no bitmap.
     */
    public Uri photoUri;
    /**
     * Holds the cache file the crop activity writes into. deleteTempFile deletes it and clears the
     * field after a code 2 result is handled or the polling timer ends.
     */
    public File tempFile;
    public Service account;
    /**
     * AvatarUploadTask writes this on a background thread after a successful upload. The
     * completion callback in uploadPhoto reads it, and an empty value there means failure.
     */
    public String uploadedUrl;

    public AvatarPicker(AvatarHost host, UserProfileRepository accountStore, Service account, Context context) {
        this.host = host;
        this.accountStore = accountStore;
        this.account = account;
        this.context = context;
    }

    /**
     * Returns true only for request codes 1 and 2, so the caller knows the result was consumed;
     * any other code does nothing. When data or its Uri is null, photoUri keeps the value
     * takePhoto set, so the camera's output file is used.
     */
    public boolean handleActivityResult(int requestCode, Intent data) {
        boolean consumed = requestCode == 1 || requestCode == 2;

        if (1 == requestCode) {
            if (null != data) {
                if (null != data.getData()) {
                    try {
                        // The picked content is copied into a cache file exposed through the app's
                        // file provider, so the crop activity gets a Uri that can be granted to
                        // it. If copying fails, the picked Uri is used directly.
                        photoUri = copyToCache(data.getData());
                    } catch (Exception err) {
                        Logger.Tree tree = Logger.tree;
                        tree.tag("pickPhoto");
                        tree.log(err);
                        photoUri = data.getData();
                    }
                }
            }
            // Removes any file left from an earlier crop before a new one is created.
            if (null != tempFile) {
                tempFile.delete();
            }
            tempFile = null;
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(photoUri, "image/*");

            // If no installed activity handles the crop action, the full image is decoded and
            // uploaded without cropping.
            PackageManager packageManager = DraviNoApp.getExistingInstance().appContext.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            if (list.isEmpty()) {
                try {
                    uploadPhoto(MediaStore.Images.Media.getBitmap(context.getContentResolver(), photoUri));
                } catch (Exception err) {
                    Logger.Tree tree = Logger.tree;
                    tree.tag("uploadPhoto");
                    tree.log(err);
                    Toast.makeText(context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Asks the crop activity for a square 350 by 350 result.
                intent.putExtra("outputX", 350);
                intent.putExtra("outputY", 350);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("scale", true);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                boolean returnData = true;
                File cacheDir = StorageUtils.getCacheDir("");
                if (cacheDir != null && cacheDir.exists()) {
                    // The timestamp gives each crop its own file name.
                    File avatarTempFile = new File(cacheDir, "avatar_" + System.currentTimeMillis() + ".jpg");
                    tempFile = avatarTempFile;
                    try {
                        avatarTempFile.createNewFile();
                        Uri uri = SharedFileUris.getUriForFile(context, DraviNoApp.getExistingInstance().getAppConfiguration().fileProviderAuthority, avatarTempFile);
                        // Each activity that can handle the crop gets read and write grants on the
                        // output Uri, because which one the user will choose isn't known.
                        for (ResolveInfo resolveInfo : list) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                        returnData = false;
                    } catch (Throwable err) {
                        Logger.report(err);
                    }
                }

                intent.putExtra("return-data", returnData);

                try {
                    // The crop result comes back to this method as request code 2.
                    host.startActivityForResult(intent, 2);

                } catch (ActivityNotFoundException err) {
                    Logger.report(err);
                    try {
                        uploadPhoto(MediaStore.Images.Media.getBitmap(context.getContentResolver(), photoUri));
                    } catch (Exception uploadErr) {
                        Logger.report(uploadErr);
                        Toast.makeText(context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception err) {
                    Logger.Tree tree = Logger.tree;
                    tree.tag("cropPhoto");
                    tree.log(err);
                    Toast.makeText(context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (2 == requestCode) {
            try {
                if (null != data && data.hasExtra("data")) {
                    Bitmap bitmap = data.getExtras().getParcelable("data");
                    uploadPhoto(bitmap);

                } else if (null != tempFile) {
                    // while the cropped image is not yet in the temp file, poll it every second for up to 7 seconds
                    if (tempFile.length() <= 0) {
                        // onTick runs about once a second for 7 seconds. decodeFile returns null
                        // while the file is not yet a readable image. On the first successful
                        // decode the image is uploaded, the timer is cancelled and the file is
                        // deleted. If no decode succeeds, onFinish only deletes the file, and no
                        // upload or toast happens.
                        new CountDownTimer(7000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());

                                if (bitmap != null) {
                                    uploadPhoto(bitmap);
                                    cancel();
                                    deleteTempFile();
                                }
                            }

                            @Override
                            public void onFinish() {
                                deleteTempFile();
                            }
                        }.start();
                        // the timer deletes the temp file itself
                        return consumed;
                    } else {
                        // The file already has content, so it is decoded at once. A null bitmap
                        // makes AvatarUploadTask fall back to photoUri.
                        uploadPhoto(BitmapFactory.decodeFile(tempFile.getAbsolutePath()));
                    }
                }
            } catch (Throwable err) {
                // Whatever is thrown, the temp file is removed before the error goes on to the
                // caller.
                deleteTempFile();
                throw err;
            }
            deleteTempFile();
        }
        return consumed;
    }

    public void uploadPhoto(Bitmap bitmap) {
        // Cleared so that a URL from an earlier upload can't hide a failure of this one.
        uploadedUrl = null;
        // The task runs on the background pool and its completion is observed on the main thread,
        // where the toast can be shown. Errors are only logged and show no toast.
        new ProgressTransformer<String>(context)
                .apply(new ActionSource(new AvatarUploadTask(this, bitmap)).subscribeOn(SchedulerPool.background))
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new CallbackObserver(
                        error -> Logger.report((Throwable) error),
                        () -> {
                            // no new photo address means the upload did not succeed
                            if (TextUtils.isEmpty(uploadedUrl)) {
                                Toast.makeText(context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                            }
                        }));
    }

    /**
     * Creates a temp file in the "temp" cache directory and passes its file-provider Uri to the
     * camera as the output location. If that fails, photoUri stays null and the camera is still
     * launched. Code 1 is the same as the gallery's, so both results take the same path.
     */
    public final void takePhoto() {
        Context context = this.context;
        photoUri = null;

        try {
            photoUri = SharedFileUris.getUriForFile(context,
                    DraviNoApp.getExistingInstance().getAppConfiguration().fileProviderAuthority,
                    File.createTempFile("avatar", ".jpg", StorageUtils.getCacheDir("temp")));

        } catch (Throwable err) {
            Logger.report(err);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("return-data", true);

        try {
            host.startActivityForResult(intent, 1);

        } catch (Throwable err) {
            Logger.Tree tree = Logger.tree;
            tree.tag("takePhoto");
            tree.log(err);

            Toast.makeText(context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
        }
    }

    /** The avatar was tapped: offers the camera and the gallery. */
    public void onAvatarClick() {
        showPickerMenu();
    }

    /**
     * Builds a popup from R.menu.accounts_pick_photo, anchored to the avatar view. The click
     * listener returns true for the camera and gallery items it handles and false for any other
     * item.
     */
    public void showPickerMenu() {
        final ImageView avatarView = host.getAvatarView();
        Context context = this.context;
        AnchoredPopupMenu popup = new AnchoredPopupMenu(context, avatarView);
        new MenuResourceInflater(context).inflate(R.menu.accounts_pick_photo, popup.menu);

        popup.itemClickListener = item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.camera) {
                takePhoto();
                return true;
            }
            if (itemId == R.id.gallery) {
                // Lets any app that can return image content answer; its Uri arrives as
                // data.getData() under request code 1.
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.setType("image/*");

                try {
                    host.startActivityForResult(photoPickerIntent, 1);

                } catch (Exception err) {
                    Logger.Tree tree = Logger.tree;
                    tree.tag("pickPhoto");
                    tree.log(err);

                    Toast.makeText(context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        };

        // show the menu anchored to the avatar unless it is already showing
        MenuPopupHelper helper = popup.helper;
        if (!helper.b()) {
            if (helper.f == null) {
                throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
            }
            helper.d(0, 0, false, false);
        }
    }

    /**
     * Can be called any number of times. Clearing the field also tells the result handlers that no
     * crop file is pending.
     */
    public void deleteTempFile() {
        if (null != tempFile) {
            tempFile.delete();
            tempFile = null;
        }
    }

    /**
     * Copies the content in 1 KB chunks into a new temp file and returns that file's file-provider
     * Uri. A read or write IOException is logged and rethrown, so handleActivityResult falls back
     * to the original Uri. Both streams are closed in finally, and a failure to close is only
     * logged.
     */
    public Uri copyToCache(final Uri uri) throws Exception {
        Context context = this.context;
        File createdFile = File.createTempFile("avatar", ".jpg", StorageUtils.getCacheDir("temp"));
        String filePath = createdFile.getAbsolutePath();

        BufferedInputStream input = null;
        BufferedOutputStream output = null;

        try {
            input = new BufferedInputStream(context.getContentResolver().openInputStream(uri));
            output = new BufferedOutputStream(new FileOutputStream(filePath, false));

            final byte[] buf = new byte[1024];
            int count;
            while ((count = input.read(buf)) != -1) {
                output.write(buf, 0, count);
            }

        } catch (IOException err) {
            Logger.report(err);
            throw err;

        } finally {
            try {
                if (null != input) input.close();
                if (null != output) output.close();

            } catch (IOException err) {
                Logger.report(err);
            }
        }

        return SharedFileUris.getUriForFile(context, DraviNoApp.getExistingInstance().getAppConfiguration().fileProviderAuthority, createdFile);
    }
}
