/*
 * Does the avatar upload work that AvatarPicker.uploadPhoto schedules on a background thread. It
 * takes the given bitmap or, if there is none, decodes the image at the picker's photoUri. The
 * image is compressed to a JPEG temp file and posted as a multipart request to the
 * "social/UploadPhoto" view URL with an auth token. On a 200 or 204 response it reloads the user
 * profile and stores a sized photo URL in picker.uploadedUrl. On every other path uploadedUrl
 * stays null, which makes the picker show its failure toast.
 */
package app.avatar;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.core.StorageUtils;
import app.resourcedownload.OnlineViewResource;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.AuthService;

import functions.CheckedAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import logging.Logger;

import query.ContentQuery;

import app.net.MultipartRequest;

public final class AvatarUploadTask implements CheckedAction {

    public final AvatarPicker picker;
    public final Bitmap bitmap;

    public AvatarUploadTask(final AvatarPicker picker, final Bitmap bitmap) {
        this.picker = picker;
        this.bitmap = bitmap;
    }

    @Override
    public void run() throws AuthService.TokenRetrievalException, IOException {
        // Read once before any work. The same value is used for both the width and the height of
        // the requested photo.
        int avatarWidth = picker.host.getAvatarView().getWidth();
        Bitmap bmp = bitmap;
        if (bmp == null) {
            try {
                // The "_data" column gives a file path for the Uri; without a cursor the Uri's own
                // path is used. Exceptions and OutOfMemoryError are logged and leave bmp null,
                // which means nothing is uploaded.
                String[] image_project = new String[]{"_data"};
                Cursor cursor = new ContentQuery(picker.context, picker.photoUri, image_project).loadCursor();
                String imagePath = picker.photoUri.getPath();
                if (cursor != null) {
                    try {
                        int column_index = cursor.getColumnIndexOrThrow("_data");
                        cursor.moveToFirst();
                        imagePath = cursor.getString(column_index);
                    } finally {
                        cursor.close();
                    }
                }
                bmp = BitmapFactory.decodeFile(imagePath);
            } catch (OutOfMemoryError | Exception err) {
                Logger.report(err);
            }
        }

        if (bmp != null) {
            File file = File.createTempFile("avatar", ".jpg", StorageUtils.getCacheDir("temp"));
            FileOutputStream stream = new FileOutputStream(file);
            // Uses JPEG at quality 90; the bitmap is written to the temp file before the token is
            // fetched.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();

            // With no token, the temp file is deleted and no request is made.
            String token = AuthService.getToken(picker.account);
            if (token != null) {
                String uploadUrl = OnlineViewResource.onlineViewResource.createViewUrl(picker.account, token, "social/UploadPhoto");

                boolean uploadedOk = false;

                try {
                    // Interruption is checked before the upload and again before the profile
                    // refresh, so a cancelled task skips the remaining steps.
                    if (!Thread.currentThread().isInterrupted()) {
                        MultipartRequest multipart = new MultipartRequest(new URL(uploadUrl), false, null);

                        try {
                            multipart.addFilePart("PhotoFile", file.getName(), new FileInputStream(file), null, true);

                            HttpURLConnection connection = multipart.execute();
                            // Only 200 and 204 count as success; any other status leaves
                            // uploadedUrl null.
                            uploadedOk = 200 == connection.getResponseCode() || 204 == connection.getResponseCode();
                        } finally {
                            multipart.close();
                        }

                        if (uploadedOk && !Thread.currentThread().isInterrupted()) {
                            // Blocks until the profile fetch completes before account.photoUrl is
                            // read.
                            picker.accountStore.fetchUserProfile(picker.account, true, false).blockingGet();
                            Service account = picker.account;
                            String photoUrl = null;

                            if (account != null && !TextUtils.isEmpty(account.photoUrl)) {
                                // For example, with an avatar width of 120 the suffix is
                                // "&width=120&height=120". Locale.US keeps the digits ASCII.
                                photoUrl = account.photoUrl + String.format(Locale.US, "&width=%d&height=%d", avatarWidth, avatarWidth);
                            }

                            picker.uploadedUrl = photoUrl;
                        }
                    }
                } finally {
                    // The temp JPEG is deleted whether or not the request succeeds or throws.
                    file.delete();
                }
            } else {
                file.delete();
            }
        }
    }
}
