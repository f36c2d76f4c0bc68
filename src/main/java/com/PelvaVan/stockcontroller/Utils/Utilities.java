/*
 * Static helpers for the app: network checks, moving photos and PDF files to and from a web
 * service, alert banners, preference access, locale number formatting, sync time windows and
 * content-provider record counts. Photos move between the server and a Stock_Controller folder on
 * external storage. Glide downloads are rescaled and rewritten as JPEG, while AndroidNetworking
 * downloads are stored as received. Photo uploads re-encode the local file as JPEG, Base64 it and
 * post it with the user token. Account and session values are read through an
 * ObscuredSharedPreferences wrapper over the private "Stock_Controller" file, user settings
 * through the default shared preferences, and the preference getters return a fixed default when
 * the context is null.
 */
package com.PelvaVan.stockcontroller.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.orhanobut.logger.Logger;
import com.tapadoo.alerter.Alerter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * A holder of static methods and static state; it has no instance members, and several public
 * static fields are non-final, so other code can reassign them at runtime.
 */
public final class Utilities {

    //URL webservice
    public static String SERVER_ROOT = System.getProperty("stockcontroller.server", "https://www.vendor.example/").replaceFirst("/*$", "/");
    public static String URL_webservice = SERVER_ROOT + "sc/api/";
    /**
     * Reads SERVER_ROOT on every call, so the image and avatar URLs follow any runtime change of
     * the root; photoName is appended as given, with no encoding.
     */
    public static String imageUrl(String name) { return SERVER_ROOT + "stock_v2/images/" + name; }
    public static String avatarUrl(String name) { return SERVER_ROOT + "stock_v4/avatars/" + name; }

    //JobRequest TAG's
    public static final String JOB_PERIODIC_TASK_TAG = "com.PelvaVan.stockcontroller.autoSyncTask";
    /**
     * Private tag and count, reachable only through getSyncCheckUser and getSyncNumberEvents
     * further down.
     */
    private static final String SYNC_CHECK_USER = "checkSyncCheckUserTag";
    private static final int SYNC_NUMBER_EVENTS = 5;

    //Job ID's
    public static int autoSyncID = 99999;

    /* Check If Network is Available or Not */
    public static boolean isOnline(Context context) {

        // Returns true only when the active network's type is WiFi or mobile; other types and a
        // missing active network give false. Only the type is tested here, not isConnected, unlike
        // isConnectedWifi and isConnectedFast. A null context skips all work and returns false.
        boolean outcome = false;

        if (context != null) {

            // getActiveNetworkInfo is called outside the try, so an exception from the system
            // service is not caught by the handler below.
            ConnectivityManager connMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();

            try {

                // A null NetworkInfo means no network is active; it is logged and the result stays
                // false.
                if (activeInfo != null) {
                    if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI)
                        outcome = true;
                    else if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                        outcome = true;
                } else {
                    Logger.d("not connected");
                }

            } catch (Exception e) {
                // Any exception while inspecting the type is logged and the default false is
                // returned.
                Logger.e("not connected" + " - " + e, "message");
            }

        }
        return outcome;
    }

    /* Get Network Information */
    public static NetworkInfo getNetworkInfo(Context context) {
        // Returns the active network's NetworkInfo, or null when none is active; callers below
        // test for null before use. Unlike isOnline, a null context is not checked here.
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return connMgr.getActiveNetworkInfo();
    }

    /* Check If is Connected by WiFi */
    public static boolean isConnectedWifi(Context context) {
        NetworkInfo info = Utilities.getNetworkInfo(context);
        // True only for a WiFi network that reports itself connected; a null info short-circuits
        // to false before any call on it.
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /* Check If Connection Speed is Fast or Not */
    public static boolean isConnectedFast(Context context) {
        NetworkInfo info = Utilities.getNetworkInfo(context);
        // Needs a connected active network, then delegates the speed decision to isConnectionFast
        // with the network's type and subtype.
        return (info != null && info.isConnected() && Utilities.isConnectionFast(info.getType(), info.getSubtype()));
    }

    /* Check If Connection Type is Fast or Not (type and mobile sub-type) */
    public static boolean isConnectionFast(int type, int subType) {
        // Classifies a connection purely by the numeric type and subtype: WiFi is always fast;
        // mobile is fast for subtypes 5, 6, 8, 9, 10, 12, 13, 14 and 15 and slow for 1, 2, 3, 4, 7
        // and 11; any other subtype, and any non-WiFi non-mobile type, is slow.
        if (type == ConnectivityManager.TYPE_WIFI) {
            Logger.d("type: " + "1");
            return true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // Each listed subtype logs the pair and returns; unlisted subtypes such as 0 or 16
            // reach default and return false without logging.
            switch (subType) {
                case 1:
                    Logger.d("type: " + "0" + " - sub-type: " + "1");
                    return false;
                case 2:
                    Logger.d("type: " + "0" + " - sub-type: " + "2");
                    return false;
                case 3:
                    Logger.d("type: " + "0" + " - sub-type: " + "3");
                    return false;
                case 4:
                    Logger.d("type: " + "0" + " - sub-type: " + "4");
                    return false;
                case 5:
                    Logger.d("type: " + "0" + " - sub-type: " + "5");
                    return true;
                case 6:
                    Logger.d("type: " + "0" + " - sub-type: " + "6");
                    return true;
                case 7:
                    Logger.d("type: " + "0" + " - sub-type: " + "7");
                    return false;
                case 8:
                    Logger.d("type: " + "0" + " - sub-type: " + "8");
                    return true;
                case 9:
                    Logger.d("type: " + "0" + " - sub-type: " + "9");
                    return true;
                case 10:
                    Logger.d("type: " + "0" + " - sub-type: " + "10");
                    return true;
                case 11:
                    Logger.d("type: " + "0" + " - sub-type: " + "11");
                    return false;
                case 12:
                    Logger.d("type: " + "0" + " - sub-type: " + "12");
                    return true;
                case 13:
                    Logger.d("type: " + "0" + " - sub-type: " + "13");
                    return true;
                case 14:
                    Logger.d("type: " + "0" + " - sub-type: " + "14");
                    return true;
                case 15:
                    Logger.d("type: " + "0" + " - sub-type: " + "15");
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    /* Get Screen Orientation */
    public static int getScreenOrientation(Context context) {

        // Returns the raw Configuration orientation constant; the context must not be null.
        return context.getResources().getConfiguration().orientation;

    }

    /* Download Photos and save them to Stock_Controller path */
    public static void downloadPhoto(Context context, final String photoName) {

        // Glide loads the image asynchronously and calls onResourceReady on success; the bitmap is
        // then scaled and written under the Stock_Controller folder by saveScaledPhotoToFile. Any
        // exception from saving is printed and swallowed, and a failed load never reaches this
        // callback, so nothing is written and nothing is reported.
        final SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                try {
                    saveScaledPhotoToFile(resource,
                            Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller", photoName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Logger.d(imageUrl(photoName));
        // The URL is built from the current SERVER_ROOT; the context ties the Glide request to
        // that context's lifecycle.
        Glide.with(context)
                .load(imageUrl(photoName))
                .asBitmap()
                .into(target);

    }

    /* Scale Photos */
    public static void saveScaledPhotoToFile(final Bitmap bmp, final String destination, final String photoName) {

        // Scales the bitmap so it fits 512 by 512 (see getScaledBitmap), compresses it to JPEG at
        // quality 75 in memory, then writes it to destination/photoName. The file is written only
        // if photoName resolves inside destination; otherwise the method returns after logging.
        final int actualWidth = bmp.getWidth();
        final int actualHeight = bmp.getHeight();

        // Both aspect ratios are precomputed so the helpers can derive one side from the other; a
        // zero width or height would make one of these infinite.
        final double widthToHeightRatio = (double) actualWidth * 1.0 / (double) actualHeight;
        final double heightToWidthRatio = (double) actualHeight * 1.0 / (double) actualWidth;

        // 512 is passed as both the height bound and the width bound.
        final Bitmap finalBmp = getScaledBitmap(bmp, actualWidth, actualHeight, widthToHeightRatio,
                heightToWidthRatio, 512, 512);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Compression happens before the path check, so a rejected name still costs one JPEG
        // encode.
        finalBmp.compress(Bitmap.CompressFormat.JPEG, 75, bytes);

        File f = new File(destination + File.separator + photoName);

        // A name such as "../x.jpg" resolves outside the folder and is refused here before any
        // directory or file is created.
        if (!isInsideFolder(new File(destination + File.separator), f)) {
            Logger.d("invalid photo name: " + photoName);
            return;
        }

        // mkdirs creates any missing parent folders; its result is not checked, and a failure
        // surfaces as the FileNotFoundException below.
        new File(destination).mkdirs();
        try {
            // createNewFile returns false when the file already exists; that case is fine because
            // FileOutputStream below truncates and overwrites it.
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream fo = null;

        try {
            // If the stream cannot be opened, the method returns without writing; the file created
            // just above may be left empty.
            fo = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        try {
            fo.write(bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // close runs even after a failed write, so the file handle is released on both paths.
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments and symbolic links, to decide
     * whether file lies under folder. Any IOException while resolving counts as outside, returning
     * false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            // The separator is appended so that a sibling such as "/sdcard/Stock_ControllerX/a"
            // does not pass a prefix test against "/sdcard/Stock_Controller".
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            // The folder itself, or a name that resolves exactly to it, yields a path without the
            // trailing separator and so is rejected.
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the input bitmap untouched when it already fits both bounds. Otherwise the longer
     * side drives the scale: landscape goes through scaleDeminsFromWidth, portrait through
     * scaleDeminsFromHeight. A square bitmap over the bounds matches neither branch and is
     * returned at its original size.
     */
    private static Bitmap getScaledBitmap(Bitmap bm, int origWidth, int origHeight, double widthToHeightRatio, double heightToWidthRatio, int boundBoxInDp, int maxSizePx) {
        // maxSizePx bounds the width and boundBoxInDp bounds the height here; with both at 512, a
        // 500x400 bitmap is returned as is.
        if (origWidth <= maxSizePx && origHeight <= boundBoxInDp) {
            return bm;
        }

        Log.v("photo", String.format("RESIZING bitmap FROM %sx%s ", origWidth, origHeight));

        // Example: 2000x1000 is landscape, so the width path runs and produces 750x375, as traced
        // in scaleDeminsFromWidth.
        if (origWidth > origHeight) {
            // The landscape path receives the original height, not the width, as its reference for
            // the minimum size.
            bm = scaleDeminsFromWidth(bm, maxSizePx, origHeight, heightToWidthRatio);
        } else if (origHeight > origWidth) {
            bm = scaleDeminsFromHeight(bm, boundBoxInDp, origHeight, widthToHeightRatio);
        }

        Log.v("photo", String.format("RESIZED bitmap TO %sx%s ", bm.getWidth(), bm.getHeight()));

        return bm;
    }

    /**
     * The target height is the larger of the bound and 55% of the original height, so the result
     * can exceed the bound. Example: 1000x2000 gives max(512, 1100) = 1100 high and 1100 x 0.5 =
     * 550 wide.
     */
    private static Bitmap scaleDeminsFromHeight(Bitmap bm, int finalHeigth, int origHeight, double widthToHeightRatio) {
        // The cast truncates, so 0.55 x 1001 = 550.55 becomes 550.
        finalHeigth = (int) Math.max(finalHeigth, (double) origHeight * 0.55);
        int finalWidth = (int) ((double) finalHeigth * widthToHeightRatio);
        return Bitmap.createScaledBitmap(bm, finalWidth, finalHeigth, true);
    }

    /**
     * The target width is the larger of the bound and 75% of the original height. Example:
     * 2000x1000 gives max(512, 750) = 750 wide and 750 x 0.5 = 375 high.
     */
    private static Bitmap scaleDeminsFromWidth(Bitmap bm, int finalWidth, int origHeight, double heightToWidthRatio) {
        // The floor is taken from the original height even though this path sets the width first.
        finalWidth = (int) Math.max(finalWidth, (double) origHeight * 0.75);
        int finalHeigth = (int) ((double) finalWidth * heightToWidthRatio);
        return Bitmap.createScaledBitmap(bm, finalWidth, finalHeigth, true);
    }

    /**
     * Scales the image toward the maxWidth by maxHeight box, keeping its aspect ratio. Only one
     * side is recomputed and the other stays at its bound. A non-positive bound skips scaling and
     * returns the input unchanged.
     */
    public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = maxWidth;
            int height = maxHeight;
            // Float ratios; a bitmap with zero height would make ratioBitmap infinite.
            float ratioBitmap = (float) image.getWidth() / (float) image.getHeight();
            float ratioMax = (float) maxWidth / (float) maxHeight;

            // A box wider than tall keeps maxHeight and derives the width. Example: a 400x200
            // image (ratio 2) in a 300x100 box (ratio 3) becomes 200x100.
            if (ratioMax > 1) {
                width = (int) ((float) maxHeight * ratioBitmap);
            } else {
                // A box that is square or taller keeps maxWidth and derives the height. Example: a
                // 400x200 image in a 100x300 box becomes 100 x (100 / 2) = 100x50.
                height = (int) ((float) maxWidth / ratioBitmap);
            }

            image = Bitmap.createScaledBitmap(image, width, height, true);

        }

        return image;
    }


    /* Download Photos from Stock Cloud API */
    public static void downloadPhotoFromCloud(Context context, String photoName) {

        // Unlike downloadPhoto, this saves the server bytes as received, with no Glide decode and
        // no rescaling.
        String downloadURL = imageUrl(photoName);

        actionDownload(downloadURL, photoName);

    }

    /* Download Avatars from Stock Cloud API */
    public static void downloadAvatarFromCloud(Context context, String photoName) {

        // Same flow as downloadPhotoFromCloud, but from the avatar path; both methods save into
        // the same Stock_Controller folder under photoName.
        String downloadURL = avatarUrl(photoName);

        actionDownload(downloadURL, photoName);

    }


    /**
     * Downloads downloadURL into Stock_Controller/photoName through AndroidNetworking with high
     * priority. The outcome is only logged; callers are not told whether the download succeeded.
     */
    private static void actionDownload(String downloadURL, final String photoName) {

        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller";

        // A photoName that resolves outside the folder is refused before any request is made; it
        // logs the same message as a failed download.
        if (!isInsideFolder(new File(folder), new File(folder, photoName))) {
            Logger.d("download error");
            return;
        }

        // The download is asynchronous and this method returns at once; the listener callbacks
        // fire later.
        AndroidNetworking.download(downloadURL, folder,
                photoName)
                .setPriority(Priority.HIGH)
                .build()
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Logger.d("download complete");
                    }

                    @Override
                    public void onError(ANError error) {
                        Logger.d("download error");
                    }
                });

    }


    /* Upload Photos to Stock Cloud API */
    public static void uploadPhoto(final Context context, final String photoName, final boolean avatares, final boolean silent) {

        // Reads Stock_Controller/photoName, re-encodes it as JPEG through a copy in the Temp
        // subfolder, Base64-encodes the bytes and posts them as a multipart form to
        // fileUpload.php. The avatares flag selects type "avatar" or "image", and silent
        // suppresses the result banners. Both the source and the Temp copy must resolve inside
        // their folders, or the method returns without a word.
        String pathPhoto = Environment.getExternalStorageDirectory() + "/Stock_Controller" + "/" + photoName;

        // Checks the source path before decoding, so a name like "../x" is never read.
        if (!isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/Stock_Controller"),
                new File(pathPhoto))) {
            return;
        }

        Bitmap bitmap = null;

        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();

        try {
            // decodeFile returns null for a missing or undecodable file; the later compress call
            // then throws and the outer Throwable handler ends the upload quietly.
            bitmap = BitmapFactory.decodeFile(pathPhoto, bmpFactoryOptions);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the decode is retried at a sample size of 4, which keeps every
            // fourth pixel in each direction, so a 4000x3000 photo loads as 1000x750.
            bmpFactoryOptions.inSampleSize = 4;
            bitmap = BitmapFactory.decodeFile(pathPhoto, bmpFactoryOptions);
        }

        // Everything from here on runs under a catch of Throwable, so any failure while preparing
        // the image, including a null bitmap, ends the upload with no message.
        try {

            String str = Environment.getExternalStorageDirectory().toString();

            // The Temp subfolder is created with mkdir, which needs Stock_Controller to exist
            // already; the source read above implies it does.
            File direct = new File(str + "/Stock_Controller/" + "Temp");

            if (!direct.exists()) {
                direct.mkdir();
            }

            File directory = new File(direct.getAbsolutePath());
            File mypath = new File(directory, photoName);

            // Re-checks the name against Temp, since the Temp copy is written with the same
            // photoName.
            if (!isInsideFolder(directory, mypath)) {
                return;
            }

            String path = mypath.getAbsolutePath();

            FileOutputStream fos = null;
            try {
                // The JPEG at quality 85 is written to Temp first, and this file is decoded again
                // below.
                fos = new FileOutputStream(mypath);
                // Use the compress method on the BitMap object to write image to the OutputStream
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The original bitmap is recycled before the Temp file is decoded again, so the two
            // are never held in memory together.
            bitmap.recycle();

            // The bytes sent are a second JPEG encode of the Temp copy, compressed once more at
            // quality 85 just below.
            bitmap  = BitmapFactory.decodeFile(path);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            byte[] imageInByte = baos.toByteArray();

            // Base64.DEFAULT inserts line breaks every 76 characters; the whole string is sent as
            // one form field, not as a file part.
            String encodedImage = Base64.encodeToString(imageInByte, Base64.DEFAULT);

            try {

                // The two branches differ only in the type field, the avatar event posted to MyBus
                // and the success text.
                if (avatares) {

                    // getUserToken returns an empty string when no token is stored, and the
                    // request is still sent in that case.
                    AndroidNetworking.upload(URL_webservice + "fileUpload.php")
                            .addMultipartParameter("token", Utilities.getUserToken(context))
                            .addMultipartParameter("name", photoName)
                            .addMultipartParameter("type", "avatar")
                            .addMultipartParameter("image", encodedImage)
                            .setPriority(Priority.MEDIUM)
                            .build()
                            .setAnalyticsListener(new AnalyticsListener() {
                                @Override
                                public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                                    Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                                }
                            })
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject responseBody) {
                                    try {
                                        // The server's "success" field is read as text and parsed
                                        // as an int; a missing field or a non-numeric value throws
                                        // and lands in the catch below, which only logs it.
                                        int successSync = Integer.parseInt(responseBody.get("success").toString());
                                        // Zero means the server rejected the upload; any other
                                        // number is treated as success.
                                        if (successSync == 0) {
                                            // The "newAvatar" event is posted on both outcomes, so
                                            // listeners refresh whether or not the upload was
                                            // accepted.
                                            MyBus.getInstance().post(new ResultEvent("newAvatar"));
                                            if (!silent) {
                                                try {
                                                    // The cast throws when context is not an Activity;
                                                    // that is caught and logged, so a non-Activity
                                                    // context only loses the banner.
                                                    showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container),
                                                            context.getResources().getString(R.string.sync_error), true);
                                                } catch (Exception e) {
                                                    Logger.e(e, "message");                                            }
                                            }
                                        } else {
                                            // Success branch: same event as the failure branch,
                                            // but with the avatar_uploaded text and the non-error
                                            // style.
                                            MyBus.getInstance().post(new ResultEvent("newAvatar"));
                                            if (!silent) {
                                                try {
                                                    showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container),
                                                            context.getResources().getString(R.string.avatar_uploaded), false);
                                                } catch (Exception e) {
                                                    Logger.e(e, "message");                                            }
                                            }
                                        }
                                    } catch (Exception e) {
                                        Logger.e(e, "message");                                }

                                }

                                @Override
                                public void onError(ANError error) {
                                    // A non-zero code means the server answered with an HTTP
                                    // error; zero means the request failed locally, for example on
                                    // connection or parsing. Both cases are only logged.
                                    if (error.getErrorCode() != 0) {
                                        // received error from server
                                        // error.getErrorCode() - the error code from server
                                        // error.getErrorBody() - the error body from server
                                        // error.getErrorDetail() - just an error detail
                                        Logger.d("onError errorCode : " + error.getErrorCode());
                                        Logger.d("onError errorBody : " + error.getErrorBody());
                                        Logger.d("onError errorDetail : " + error.getErrorDetail());
                                    } else {
                                        // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                        Logger.d("onError errorDetail : " + error.getErrorDetail());
                                    }
                                }
                            });
                } else {

                    // Same request as the avatar branch but with type "image"; no MyBus event is
                    // posted for plain photos.
                    AndroidNetworking.upload(URL_webservice + "fileUpload.php")
                            .addMultipartParameter("token", Utilities.getUserToken(context))
                            .addMultipartParameter("name", photoName)
                            .addMultipartParameter("type", "image")
                            .addMultipartParameter("image", encodedImage)
                            .setPriority(Priority.MEDIUM)
                            .build()
                            .setAnalyticsListener(new AnalyticsListener() {
                                @Override
                                public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                                    Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                                }
                            })
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject responseBody) {
                                    try {
                                        // Same parsing rule as the avatar branch: 0 is failure,
                                        // any other integer is success, and a bad value is only
                                        // logged.
                                        int successSync = Integer.parseInt(responseBody.get("success").toString());
                                        if (successSync == 0) {
                                            if (!silent) {
                                                try {
                                                    showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container),
                                                            context.getResources().getString(R.string.sync_error), true);
                                                } catch (Exception e) {
                                                    Logger.e(e, "message");                                            }
                                            }
                                        } else {
                                            if (!silent) {
                                                try {
                                                    showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container),
                                                            context.getResources().getString(R.string.photo_uploaded), false);
                                                } catch (Exception e) {
                                                    Logger.e(e, "message");                                            }
                                            }
                                        }
                                    } catch (Exception e) {
                                        Logger.e(e, "message");                                }

                                }

                                @Override
                                public void onError(ANError error) {
                                    if (error.getErrorCode() != 0) {
                                        // received error from server
                                        // error.getErrorCode() - the error code from server
                                        // error.getErrorBody() - the error body from server
                                        // error.getErrorDetail() - just an error detail
                                        Logger.d("onError errorCode : " + error.getErrorCode());
                                        Logger.d("onError errorBody : " + error.getErrorBody());
                                        Logger.d("onError errorDetail : " + error.getErrorDetail());
                                    } else {
                                        // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                        Logger.d("onError errorDetail : " + error.getErrorDetail());
                                    }
                                }
                            });
                }
            } catch (Exception e) {
                // This catch covers errors while building or starting the request, not server
                // responses, which arrive in the listeners.
                e.printStackTrace();

                // Shown even when silent is true; if context is not an Activity, the cast throws
                // and the outer Throwable handler swallows it.
                showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container),
                        context.getResources().getString(R.string.failed_upload_images), true);

            }

        } catch (Throwable e) {
            // any failure while preparing the image silently aborts the upload
        }

    }

    /* Upload exported PDF file to the web service */
    public static void uploadPDFExport(final Context context, final String photoName, String emailTo) {

        // Reads Stock_Controller/photoName in full, Base64-encodes it and posts it to
        // exportJob.php with the recipient address. The name sent to the server is prefixed with
        // the username. The server's answer is only logged.
        String sourcePath = Environment.getExternalStorageDirectory().toString();
        File fileSource = new File(sourcePath + "/Stock_Controller/" + photoName);

        String encodedImage = null;

        //get the content from the source file
        FileInputStream fileInput = null;
        try {
            fileInput = new FileInputStream(fileSource);
            // The buffer is sized from the file length cast to int, so the file must fit in memory
            // in one piece.
            byte[] bytes = new byte[(int) fileSource.length()];
            // A single read call fills the buffer; its return count is not checked.
            fileInput.read(bytes);
            encodedImage = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (IOException e) {
            // On a read failure, such as a missing file, encodedImage stays null and the request
            // below is still built with that value.
            e.printStackTrace();
        } finally {
            if (fileInput != null) {
                try {
                    fileInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Example: user "ana" exporting "report.pdf" sends the name "ana_report.pdf"; with no
        // stored name, getUsername gives "User_report.pdf".
        String photoNameToSend = getUsername(context) + "_" + photoName;

        // Unlike uploadPhoto, no user token is sent and the file name is not checked with
        // isInsideFolder.
        try {
            //send the file to server
            AndroidNetworking.upload(URL_webservice + "exportJob.php")
                    .addMultipartParameter("name", photoNameToSend)
                    .addMultipartParameter("type", "image")
                    .addMultipartParameter("email_to", emailTo)
                    .addMultipartParameter("file", encodedImage)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    })
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // The response body is logged and not parsed; callers get no result
                            // from this method.
                            Logger.d("result sending mail: " + response);
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                // error.getErrorCode() - the error code from server
                                // error.getErrorBody() - the error body from server
                                // error.getErrorDetail() - just an error detail
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // The cast needs an Activity context; without one, the ClassCastException escapes this
            // catch to the caller.
            showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container),
                    context.getResources().getString(R.string.failed_upload_images), true);
        }
    }

    /* Show SnackBar with Error (Red Color or Green Color) */
    public static void showSnackBar(Context context, View view, String message, boolean typeError) {

        //create and show snackbar for this activity
        if (typeError) {
            // Shows an Alerter banner on the given Activity, with the alert icon for errors or the
            // face icon otherwise; the context must be an Activity or the cast throws. The color
            // arguments are resource IDs passed to Alerter's setBackgroundColor.
            Alerter.create((Activity) context)
                    .setText(message)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setBackgroundColor(R.color.errorSnackBar)
                    .show();
        } else {
            Alerter.create((Activity) context)
                    .setText(message)
                    .setIcon(R.drawable.ic_face)
                    .setBackgroundColor(R.color.colorAccent)
                    .show();
        }
    }

    /* Display PDF Files */
    public static void displayPDF(Context context, String fileName) {

        // Opens Stock_Controller/fileName in an external viewer, or shows a toast when the file is
        // missing or no app can open it.
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Stock_Controller");

        File file = new File(folder + File.separator + fileName);

        if (file.exists()) {
            try {
                Intent intent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority string must match the provider declared in the app manifest,
                    // or getUriForFile throws IllegalArgumentException, which this catch does not
                    // handle.
                    Uri uri = FileProvider.getUriForFile(
                            context.getApplicationContext(),
                            "com.PelvaVan.stockcontroller.fileProvider",
                            file);

                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                } else {
                    // Before N, a plain file Uri with an explicit PDF MIME type is used, and
                    // NEW_TASK allows starting the activity from a non-Activity context.
                    Uri path = Uri.fromFile(file);
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(path, "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (ActivityNotFoundException ex) {
                // Thrown by startActivity when no installed app handles the intent.
                Toast.makeText(context, context.getResources().getString(R.string.no_pdf_reader), Toast.LENGTH_LONG).show();
            }
        } else {
            // A missing file only produces this toast; nothing is thrown to the caller.
            Toast.makeText(context, context.getResources().getString(R.string.file_dont_exist), Toast.LENGTH_LONG).show();
        }


    }

    /* Action to remove the syncing process dismissSync */
    public static void dismissSync(Context context, String type, String status) {

        // Maps a sync result to a message: an "ok" status for any known type shows nothing, while
        // "error" shows an error banner prefixed with that section's localized name ("transaction"
        // uses the invoices string). Unknown types or statuses do nothing. type and status must be
        // non-null because equals is called on them.
        if (type.equals("warehouse") && status.equals("ok")) {
            // nothing to show on success
        } else if (type.equals("warehouse") && status.equals("error")) {
            showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container),
                    context.getResources().getString(R.string.warehouses) + " - " +
                            context.getResources().getString(R.string.error_syncing_process), true);
        } else if (type.equals("producttype") && status.equals("ok")) {
            // nothing to show on success
        } else if (type.equals("producttype") && status.equals("error")) {
            showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container),
                    context.getResources().getString(R.string.product_types) + " - " +
                            context.getResources().getString(R.string.error_syncing_process), true);
        } else if (type.equals("provider") && status.equals("ok")) {
            // nothing to show on success
        } else if (type.equals("provider") && status.equals("error")) {
            showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container),
                    context.getResources().getString(R.string.providers) + " - " +
                            context.getResources().getString(R.string.error_syncing_process), true);
        } else if (type.equals("client") && status.equals("ok")) {
            // nothing to show on success
        } else if (type.equals("client") && status.equals("error")) {
            showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container),
                    context.getResources().getString(R.string.clients) + " - " +
                            context.getResources().getString(R.string.error_syncing_process), true);
        } else if (type.equals("product") && status.equals("ok")) {
            // nothing to show on success
        } else if (type.equals("product") && status.equals("error")) {
            showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container),
                    context.getResources().getString(R.string.products) + " - " +
                            context.getResources().getString(R.string.error_syncing_process), true);
        } else if (type.equals("transaction") && status.equals("ok")) {
            // nothing to show on success
        } else if (type.equals("transaction") && status.equals("error")) {
            showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container),
                    context.getResources().getString(R.string.invoices) + " - " +
                            context.getResources().getString(R.string.error_syncing_process), true);
        }


    }

    /* Get/Set logged values to SharedPreferences Functions */
    public static boolean isLogged(Context context) {

        // Every session getter below follows this pattern: a null context returns the default at
        // once, the value is read through an ObscuredSharedPreferences wrapper over the private
        // "Stock_Controller" file, and any exception during the read is logged while the default
        // is returned.
        boolean isLogged = false;

        if (context == null) {
            return false;
        }

        // A new wrapper is built on each call; Android returns the same underlying
        // SharedPreferences object for a given file name.
        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        try {
            isLogged = settings.getBoolean("LOGGED", false);
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        return isLogged;

    }

    public static String getUID(Context context) {

        // Returns the stored "UID", or an empty string when it is missing or the read fails;
        // checkProductsCreated uses this value as its query argument.
        String UID = "";

        if (context == null) {
            return "";
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        try {
            UID = settings.getString("UID", "");
        } catch (Exception e) {
            Logger.e(e, "message");        }

        return UID;

    }

    public static String getUserToken(Context context) {

        // Returns the stored "UserToken", or an empty string; uploadPhoto sends this value as the
        // "token" field.
        String userToken = "";

        if (context == null) {
            return "";
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        try {
            userToken = settings.getString("UserToken", "");
        } catch (Exception e) {
            Logger.e(e, "message");        }

        return userToken;
    }

    public static String getUsername(Context context) {

        // The fallback here is "User", not an empty string, so callers such as uploadPDFExport
        // always get a non-empty prefix.
        String userName = "User";

        if (context == null) {
            return "User";
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        try {
            userName = settings.getString("UName", "User");
        } catch (Exception e) {
            Logger.e(e, "message");        }

        return userName;

    }

    public static String getFirstName(Context context) {

        // Returns the stored "UFirstName", or an empty string.
        String userFirstName = "";

        if (context == null) {
            return "";
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        try {
            userFirstName = settings.getString("UFirstName", "");
        } catch (Exception e) {
            Logger.e(e, "message");        }

        return userFirstName;

    }

    public static String getLastName(Context context) {

        // Returns the stored "ULastName", or an empty string.
        String userLastName = "";

        if (context == null) {
            return "";
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        try {
            userLastName = settings.getString("ULastName", "");
        } catch (Exception e) {
            Logger.e(e, "message");        }

        return userLastName;

    }

    public static String getUsermail(Context context) {

        // Returns the stored "UMail", or an empty string.
        String userMail = "";


        if (context == null) {
            return "";
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        try {
            userMail = settings.getString("UMail", "");
        } catch (Exception e) {
            Logger.e(e, "message");        }

        return userMail;

    }

    public static String getUserType(Context context) {

        // Returns the stored "UserType" as text, or an empty string; the values are not checked
        // here.
        String userType = "";


        if (context == null) {
            return "";
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        try {
            userType = settings.getString("UserType", "");
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        return userType;
    }

    public static boolean getUserFinantial(Context context) {

        // Boolean flag under the key "UserFinantial"; false when missing, unreadable or with a
        // null context.
        boolean valueFinantial = false;


        if (context == null) {
            return false;
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        try {
            valueFinantial = settings.getBoolean("UserFinantial", false);
        } catch (Exception e) {
            Logger.e(e, "message");        }

        return valueFinantial;
    }

    public static boolean canCreateUsers(Context context) {

        // Boolean flag under "CreateUsers", false by default.
        boolean canCreateUser = false;


        if (context == null) {
            return false;
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        try {
            canCreateUser = settings.getBoolean("CreateUsers", false);
        } catch (Exception e) {
            Logger.e(e, "message");        }

        return canCreateUser;
    }

    public static boolean isPremium(Context context) {

        // Boolean flag under "isPremium", false by default.
        boolean isPremium = false;


        if (context == null) {
            return false;
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        try {
            isPremium = settings.getBoolean("isPremium", false);
        } catch (Exception e) {
            Logger.e(e, "message");        }

        return isPremium;
    }

    public static boolean portalAccess(Context context) {

        // Note the stored key is spelled "WebAcess"; reading with any other spelling would always
        // return false.
        boolean portalAccess = false;


        if (context == null) {
            return false;
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        try {
            portalAccess = settings.getBoolean("WebAcess", false);
        } catch (Exception e) {
           Logger.e(e, "message");        }

        return portalAccess;
    }

    public static boolean showPinLock(Context context) {

        // Boolean flag under "ShowPinLock", false by default.
        boolean showPinLock = false;


        if (context == null) {
            return false;
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        try {
            showPinLock = settings.getBoolean("ShowPinLock", false);
        } catch (Exception e) {
            Logger.e(e, "message");        }

        return showPinLock;
    }

    public static boolean canUnlimitedProducts(Context context) {

        // Boolean flag under the key "CanPutMore50", false by default.
        boolean canUseMoreProducts = false;


        if (context == null) {
            return false;
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        try {
            canUseMoreProducts = settings.getBoolean("CanPutMore50", false);
        } catch (Exception e) {
            Logger.e(e, "message");        }

        return canUseMoreProducts;
    }

    public static String getUserNameDB(Context context) {

        // Gives the stored username only when isLogged is true; otherwise, or with a null context,
        // it gives "User".
        return context == null ? "User" : isLogged(context) ? getUsername(context) : "User";

    }

    /* Get/Set Company name's DB by User */
    public static String getUserCompany(Context context) {

        // From here on, settings come from the default shared preferences, not the obscured
        // "Stock_Controller" file; company names default to "Stock Controller".
        return context == null ? "Stock Controller" : PreferenceManager.getDefaultSharedPreferences(context).
                getString("invoiceCompany", "Stock Controller");

    }

    public static String getUserCompanyDetails1(Context context) {

        // The two company detail lines default to empty strings and are written by the setters
        // below.
        return context == null ? "" : PreferenceManager.getDefaultSharedPreferences(context).
                getString("invoiceCompanyDetails1", "");

    }

    public static String getUserCompanyDetails2(Context context) {

        return context == null ? "" : PreferenceManager.getDefaultSharedPreferences(context).
                getString("invoiceCompanyDetails2", "");

    }

    public static void setUserCompany(Context context, String value) {

        if (context != null) {
            // apply writes asynchronously, but a getter called right after sees the new value
            // because the in-memory copy is updated at once.
            PreferenceManager.getDefaultSharedPreferences(context).
                    edit().
                    putString("invoiceCompany", value).
                    apply();
        }


    }

    public static void setUserCompanyDetails1(Context context, String value) {

        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).
                    edit().
                    putString("invoiceCompanyDetails1", value).
                    apply();
        }


    }

    public static void setUserCompanyDetails2(Context context, String value) {

        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).
                    edit().
                    putString("invoiceCompanyDetails2", value).
                    apply();
        }


    }

    /* Get Default Locale Number Format */
    public static String getNumberLocale(Context context, double value) {

        // With a null context the plain Java text is returned, e.g. 1234.5 becomes "1234.5" with
        // no grouping.
        if (context == null) {
            return String.valueOf(value);
        }

        // Up to two decimals with trailing zeros dropped: in a US locale 1234.5 becomes "1,234.5"
        // and 3.456 becomes "3.46"; a German locale gives "1.234,5".
        NumberFormat nf = NumberFormat.getInstance(context.getResources().getConfiguration().locale);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(0);

        return nf.format(value);

    }

    public static String getNumberNoDecimals(Context context, double value) {

        if (context == null) {
            return String.valueOf(value);
        }

        // No decimals, rounded half-even by NumberFormat: 1234.56 gives "1,235" in a US locale.
        NumberFormat nf = NumberFormat.getInstance(context.getResources().getConfiguration().locale);
        nf.setMaximumFractionDigits(0);
        nf.setMinimumFractionDigits(0);

        return nf.format(value);

    }

    public static String getNumberCurrency(Context context, double value) {

        if (context == null) {
            return String.valueOf(value);
        }

        // Exactly two decimals: 1234.5 gives "1,234.50" in a US locale. No currency sign is added
        // here.
        NumberFormat nf = NumberFormat.getInstance(context.getResources().getConfiguration().locale);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        return nf.format(value);

    }

    /* Get Locale Currency Format */
    public static Locale getLocale(Context context) {

        // Falls back to Locale.US without a context; otherwise it uses the configuration locale,
        // which follows the device language.
        return context == null ? Locale.US : context.getResources().getConfiguration().locale;

    }

    public static String getLocaleCurrency(Context context) {

        // "$" is the fallback for a null context and for any failure in the lookup below.
        String currencySign = "$";

        if (context == null) {
            return currencySign;
        }

        try {
            // Currency.getInstance throws IllegalArgumentException for a locale with no country,
            // such as plain "en"; the catch then keeps "$".
            currencySign = Currency.getInstance(context.getResources().getConfiguration().locale).getSymbol();
        } catch (Exception e) {
            // keep the default sign
        }

        return currencySign;
    }

    /* Get Sync and Currency Settings */
    public static boolean getSyncToCloud(Context context) {

        // Cloud sync defaults to on, both with a null context and when the key is unset.
        return context == null   ? true : PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("CloudSync", true);

    }

    public static String getCurrencyCode(Context context) {

        String valueCurrency;

        if (context == null) {
            return "$";
        }

        try {
            // A stored "currency" setting wins; otherwise the locale's currency symbol is the
            // default.
            valueCurrency = PreferenceManager.getDefaultSharedPreferences(context).
                    getString("currency", Utilities.getLocaleCurrency(context));
        } catch (Exception e) {
            // If the first read throws, the preference is read again with "$" as the default.
            valueCurrency = PreferenceManager.getDefaultSharedPreferences(context).
                    getString("currency", "$");
        }

        return valueCurrency;

    }

    public static boolean getUploadPhotos(Context context) {

        // Photo upload to the cloud defaults to off.
        return context == null   ? false : PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("CloudPhoto", false);

    }

    public static String getSync(Context context) {

        // Returned as a string ("7" by default) because list preferences store their choices as
        // text; callers must parse it.
        return context == null ? "7" : PreferenceManager.getDefaultSharedPreferences(context).
                getString("PREF_LIST_sync", "7");

    }

    public static boolean getAutoSync(Context context) {

        // Auto sync defaults to on.
        return context == null ? true : PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("AutoSync", true);

    }

    public static boolean isInitialSync(Context context) {

        //Default: to know if the sync was not yet done, set true
        boolean valueToKnowIfIsInitialSync = true;

        // A null context reports true, so it is treated as if the first sync has not yet happened.
        if (context == null) {
            return true;
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        try {
            valueToKnowIfIsInitialSync = settings.getBoolean("InitialSync", true);
        } catch (Exception e) {
            Logger.e(e, "message");        }

        return valueToKnowIfIsInitialSync;

    }

    public static boolean isSyncing(Context context) {

        //Default: to know if the sync was started, set false
        boolean valueToKnowIfIsSyncing = false;

        // A null context reports false, so callers treat it as not syncing.
        if (context == null) {
            return false;
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        try {
            valueToKnowIfIsSyncing = settings.getBoolean("isSyncing", false);
        } catch (Exception e) {
            Logger.e(e, "message");        }

        return valueToKnowIfIsSyncing;

    }

    public static boolean getAutoSyncOpen(Context context) {

        // Sync on open defaults to on, while sync on close (next method) defaults to off.
        return context == null ? true : PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("CloudSyncOpen", true);

    }

    public static boolean getAutoSyncClose(Context context) {

        return context == null ? false : PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("CloudSyncClose", false);

    }

    public static String getSyncGet(Context context) {

        // Same "7" string default as getSync, but under a separate key, so the two can differ.
        return context == null ? "7" : PreferenceManager.getDefaultSharedPreferences(context).
                getString("PREF_LIST_syncGet", "7");

    }

    public static boolean getExpirationDate(Context context) {

        // Expiration date handling defaults to off.
        return context == null ? false : PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("expirationDatePref", false);

    }

    public static boolean getNotifications(Context context) {

        // Notifications default to opted in.
        return context == null ? true : PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("optInNotifications", true);

    }

    public static void setNotificationToken(Context context, String value) {

        if (context != null) {
            // Stored in the default preferences, not the obscured file; getNotificationToken
            // returns an empty string until this runs.
            PreferenceManager.getDefaultSharedPreferences(context).
                    edit().
                    putString("FCM_Token", value).
                    apply();
        }

    }

    public static String getNotificationToken(Context context) {

        return context == null ? "" : PreferenceManager.getDefaultSharedPreferences(context).
                getString("FCM_Token", "");

    }

    public static String getUpdateInterval(Context context) {

        // The default is the literal text "INTERVAL_DAY", so callers compare strings rather than
        // numbers.
        return context == null ? "INTERVAL_DAY" : PreferenceManager.getDefaultSharedPreferences(context).
                getString("PREF_LIST", "INTERVAL_DAY");
    }

    public static boolean getInvoiceAuto(Context context) {

        // Automatic invoice numbering defaults to off; the prefix below defaults to an empty
        // string.
        return context == null ? false : PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("pref_invoiceID", false);

    }

    public static String getInvoicePrefix(Context context) {

        return context == null ? "" : PreferenceManager.getDefaultSharedPreferences(context).
                getString("pref_invoicePrefix", "");

    }

    public static int getInvoiceInNumber(Context context) {

        // Counters start at 1: with nothing stored, or a null context, the first incoming invoice
        // number is 1.
        if (context == null) {
            return 1;
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        // Unlike the session getters, this read has no try/catch, so an exception from the wrapper
        // reaches the caller.
        return settings.getInt("invoice_in_number", 1);
    }

    public static void setInvoiceInNumber(Context context) {

        if (context != null) {
            SharedPreferences settings = new ObscuredSharedPreferences(
                    context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

            // Read, increment and write are separate steps, so two calls running at once can both
            // read the same value and store the same next number. Example: a stored 5 becomes 6.
            int value = settings.getInt("invoice_in_number", 1);
            value = value + 1;

            // The counter is only advanced here; getInvoiceInNumber never changes it, so callers
            // must call this after using a number.
            settings.edit().putInt("invoice_in_number", value).apply();
        }

    }

    public static int getInvoiceOutNumber(Context context) {

        if (context == null) {
            return 1;
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        return settings.getInt("invoice_out_number", 1);
    }

    public static void setInvoiceOutNumber(Context context) {

        if (context != null) {
            SharedPreferences settings = new ObscuredSharedPreferences(
                    context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

            // Same read-increment-write step as the incoming counter, under its own key
            // "invoice_out_number"; with nothing stored, it writes 2.
            int value = settings.getInt("invoice_out_number", 1);
            value = value + 1;

            settings.edit().putInt("invoice_out_number", value).apply();
        }

    }

    /* Convert Sync Dates to Millis */
    public static long millisSync(Context context, int valSync) {

        long millis;

        // Returns the start of a sync window in epoch milliseconds; a zero window takes the fixed
        // constant below instead.
        if (valSync != 0) {

            long min = TimeUnit.HOURS.toMillis(valSync);
            min = TimeUnit.DAYS.toMillis(valSync);
            // The subtracted span is valSync days, as converted just above. Example: 7 gives now
            // minus 604,800,000 ms.
            long sync = System.currentTimeMillis() - min;
            millis = sync;

        } else {
            // The same fixed epoch-millisecond constant is used by all three window methods here.
            millis = Long.parseLong("1420070400000");
        }

        return millis;
    }

    public static long millisSyncLastHour(Context context, int valSyncLastHour) {

        long millis;

        if (valSyncLastHour != 0) {
            // Here the window is counted in hours: 3 gives now minus 10,800,000 ms, and 0 falls
            // back to the fixed constant.
            long min = TimeUnit.HOURS.toMillis(valSyncLastHour);
            long sync = System.currentTimeMillis() - min;
            millis = sync;
        } else {
            millis = Long.parseLong("1420070400000");
        }

        return millis;
    }

    public static long millisSyncInitial(Context context, int valSyncInitial) {

        // Returns the fixed constant regardless of its arguments.
        long millis = Long.parseLong("1420070400000");

        return millis;
    }

    /* Get/Set Sync Value to SharedPreferences Functions */
    public static void setStartSync(Context context, long value) {

        if (context != null) {
            SharedPreferences settings = new ObscuredSharedPreferences(
                    context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

            // Stored as a long in the obscured file; getStartSync returns 0 until this has run.
            settings.edit().putLong("start_sync", value).apply();
        }

    }

    public static long getStartSync(Context context) {

        if (context == null) {
            return 0;
        }

        SharedPreferences settings = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        // No try/catch here, so a read failure reaches the caller.
        return settings.getLong("start_sync", 0);
    }

    /* Check for Records Without UID in any Table */
    public static boolean checkDBEmptyRecords(Context context) {

        // True when any of the six tables has at least one row counted by its validation query;
        // all six are queried even after an earlier non-zero count.
        if (context == null) {
            return false;
        }

        int warehouseRecords = Utilities.getWarehousesValidation(context);
        int prodTypeRecords = Utilities.getProdTypeValidation(context);
        int providerRecords = Utilities.getProviderValidation(context);
        int clientRecords = Utilities.getClientValidation(context);
        int productRecords = Utilities.getProductValidation(context);
        int transactionRecords = Utilities.getTransactionValidation(context);

        // Example: counts of 0, 0, 2, 0, 0, 0 give true; all zeros give false.
        return (warehouseRecords != 0 || prodTypeRecords != 0 || providerRecords != 0 ||
                clientRecords != 0 || productRecords != 0 || transactionRecords != 0);

    }

    private static int getWarehousesValidation(Context context) {
        int wCount = 0;
        if (context == null) {
            return 0;
        }

        try {
            Uri uri = StockContract.WarehouseEntry.CONTENT_URI;
            // Counts rows where uid LIKE an empty-string argument; the projection "count(*) AS
            // count" yields a single row with a single column.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{"count(*) AS count"},
                    "uid like ? ",
                    new String[]{""},
                    null);
            // A null cursor, such as from an unknown URI, leaves the count at 0; query errors are
            // printed and also give 0.
            if (cursor != null) {
                cursor.moveToFirst();
                // Column 0 is the count; moveToFirst is needed before reading, or getInt throws.
                wCount = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wCount;
    }

    private static int getProdTypeValidation(Context context) {
        int wCount = 0;
        if (context == null) {
            return 0;
        }
        try {
            Uri uri = StockContract.ProdTypeEntry.CONTENT_URI;
            // Same count query as the warehouse one, against the product type table.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{"count(*) AS count"},
                    "uid like ? ",
                    new String[]{""},
                    null);
            if (cursor != null) {
                cursor.moveToFirst();
                wCount = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wCount;
    }

    private static int getProviderValidation(Context context) {
        int wCount = 0;
        if (context == null) {
            return 0;
        }
        try {
            Uri uri = StockContract.ProviderEntry.CONTENT_URI;
            // Same count query against the provider table.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{"count(*) AS count"},
                    "uid like ? ",
                    new String[]{""},
                    null);
            if (cursor != null) {
                cursor.moveToFirst();
                wCount = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wCount;
    }

    private static int getClientValidation(Context context) {
        int wCount = 0;
        if (context == null) {
            return 0;
        }
        try {
            Uri uri = StockContract.ClientEntry.CONTENT_URI;
            // Same count query against the client table.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{"count(*) AS count"},
                    "uid like ? ",
                    new String[]{""},
                    null);
            if (cursor != null) {
                cursor.moveToFirst();
                wCount = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wCount;
    }

    private static int getProductValidation(Context context) {
        int wCount = 0;
        if (context == null) {
            return 0;
        }
        try {
            Uri uri = StockContract.ProductEntry.CONTENT_URI;
            // Same count query against the product table; checkProductsCreated below runs a
            // different count on the same table.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{"count(*) AS count"},
                    "uid like ? ",
                    new String[]{""},
                    null);
            if (cursor != null) {
                cursor.moveToFirst();
                wCount = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wCount;
    }

    private static int getTransactionValidation(Context context) {
        int wCount = 0;
        if (context == null) {
            return 0;
        }
        try {
            Uri uri = StockContract.TransactionEntry.CONTENT_URI;
            // Same count query against the transaction table.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{"count(*) AS count"},
                    "uid like ? ",
                    new String[]{""},
                    null);
            if (cursor != null) {
                cursor.moveToFirst();
                wCount = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wCount;
    }

    public static int checkProductsCreated(Context context) {
        int nProducts = 0;
        if (context == null) {
            return 0;
        }
        try {
            Uri uri = StockContract.ProductEntry.CONTENT_URI;
            // Counts products not marked deleted whose uid LIKE the current UID. Because LIKE is
            // used, a "%" or "_" in the UID would act as a wildcard. A null context, null cursor
            // or query error gives 0.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{"count(*) AS count"},
                    "uid like ? and deleted = 0",
                    new String[]{getUID(context)},
                    null);
            if (cursor != null) {
                cursor.moveToFirst();
                nProducts = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nProducts;

    }

    /**
     * Returns the private constant declared at the top of the class.
     */
    public static String getSyncCheckUser() {
        return SYNC_CHECK_USER;
    }

    public static int getSyncNumberEvents() {
        return SYNC_NUMBER_EVENTS;
    }

    public static boolean showAds(Context context) {

        // Returns false for every context.
        return false;

    }

    /**
     * Wraps a CSV value holding a comma, quote or line break in double quotes, doubling any
     * quotes inside it. Other values are written as they are.
     */
    public static String csvField(String value) {
        // String.valueOf turns a null value into the text "null", which then needs no quoting.
        String s = String.valueOf(value);
        // Only comma, double quote, LF and CR force quoting; leading or trailing spaces are
        // written as they are.
        if (s.indexOf(',') < 0 && s.indexOf('"') < 0 && s.indexOf('\n') < 0 && s.indexOf('\r') < 0)
            return s;
        // Example: a,"b" becomes "a,""b""" with the outer quotes added and each inner quote
        // doubled.
        return "\"" + s.replace("\"", "\"\"") + "\"";
    }

    /**
     * The value cell of an exported statistics row, in local number format plus the currency
     * code. Chart-tab rows hold the unit price, so timesQuantity multiplies it by the quantity. A
     * missing or non-numeric price counts as 0, as the list tab shows.
     */
    public static String formatStockValue(Context context, String price, String quantity, boolean timesQuantity) {
        double value;
        try {
            // Example: price "2.5" and quantity "4" with timesQuantity give 10.0; with
            // timesQuantity false, only the price is parsed, so a bad quantity does not matter.
            value = Double.parseDouble(price) * (timesQuantity ? Double.parseDouble(quantity) : 1);
        } catch (Exception e) {
            Logger.e(e, "message");
            value = 0;
        }
        // With a US locale and no currency setting stored, 10.0 becomes "10 $"; 1234.5 becomes
        // "1,234.5 $".
        return getNumberLocale(context, value) + " " + getCurrencyCode(context);
    }
}
