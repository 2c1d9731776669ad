/*
 * Builds an image chooser intent that joins every gallery and camera app able to handle the
 * request, and turns the returned result into a Uri or a downscaled, upright Bitmap. The camera
 * side uses a file in the external cache directory. When no data Uri comes back, or the Uri
 * contains that file's path, the result counts as a camera shot, and otherwise as a gallery pick.
 * Bitmaps are decoded at falling sample sizes until they are wide enough, then rotated by EXIF
 * tags for camera shots or by an orientation value queried from the content resolver for gallery
 * picks.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.dalleria.oms.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 카메라 연계를 위한 기본적인 Helper 클래스
 */
public class CameraIntentHelper {
    private static final int DEFAULT_MAX_SIZE = 600;
    private static final String TAG = R.m("");
    private static final String EXTRA_KEY = androidx.appcompat.R.m("");
    /**
     * Minimum width in pixels that decodeBitmapWithRotation aims for. It is public and mutable, so
     * changing it affects every later decode.
     */
    public static int maxSize = 600;

    /**
     * 카메라 및 기본 이미지 목록을 함께 띄울 수 있는 Intent를 리턴한다.
     * {@link Activity#startActivityForResult(android.content.Intent, int)}를 이용하여
     * 생성한 intent를 실행하면된다.
     *
     * @param context
     *            intent 생성을 위한 context
     * @return 실행할 intent
     */
    public static Intent createChooserIntent(Context context) {
        List<Intent> intents = new ArrayList<>();
        Intent galleryIntent = new Intent(androidx.appcompat.R.m(""),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // One copy of the gallery intent is added per app that can handle it, each pinned to that
        // app's package.
        intents = addPackageIntents(context, intents, galleryIntent);

        Intent takePhotoIntent = new Intent(R.m(""));
        takePhotoIntent.putExtra(androidx.appcompat.R.m(""), true);
        // The temp file's Uri goes in as an extra, and the result handlers later read a camera
        // shot back from this same file.
        takePhotoIntent.putExtra(R.m(""), Uri.fromFile(getTempImageFile(context)));
        intents = addPackageIntents(context, intents, takePhotoIntent);

        Intent resultIntent = null;
        // With no matching app the method returns null, so callers must check before starting it.
        if (intents.size() > 0) {
            // The last collected intent becomes the chooser's main target and the rest are
            // attached as an array extra. For example, two gallery apps and one camera make the
            // camera intent primary and the two gallery intents extras.
            resultIntent = Intent.createChooser(intents.remove(intents.size() - 1),
                    context.getString(com.syneno.csb.R.string.select_image_txt));
            resultIntent.putExtra(androidx.appcompat.R.m(""),
                    intents.toArray(new Parcelable[0]));
        }

        return resultIntent;
    }

    private static List<Intent> addPackageIntents(Context context, List<Intent> intents,
                                                  Intent origIntent) {
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 returns all matching activities, and when none match the list comes back
        // unchanged.
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(origIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            // A copy is pinned so the original intent stays without a package for the next match.
            Intent intent = new Intent(origIntent);
            intent.setPackage(packageName);
            intents.add(intent);

            Log.d(R.m(""), androidx.appcompat.R.m("") + origIntent.getAction() + R.m("") + packageName);
        }
        return intents;
    }

    private static File getTempImageFile(Context context) {
        // Creates the parent cache directory if it is absent, so the file can be written there.
        File file = new File(context.getExternalCacheDir(), androidx.appcompat.R.m(""));
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * 이미지 첨부를 리턴하는 Helper 메소드
     *
     * @param context
     *            {@link #createChooserIntent(Context)}를 호출한 context
     * @param resultCode
     *            onActivityResult에서 제공하는 resultCode
     * @param imageReturnedIntent
     *            onActivityResult에서 제공하는 data
     * @return 이미지 첨부로 선택한 이미지의 bitmap.
     */
    public static Bitmap getBitmapFromResult(Context context, int resultCode, Intent imageReturnedIntent) {
        Log.d(R.m(""), androidx.appcompat.R.m("") + resultCode);

        File imageFile = getTempImageFile(context);
        Bitmap bitmap = null;
        // Any result other than RESULT_OK, such as a cancel, returns null.
        if (resultCode == Activity.RESULT_OK) {
            Uri selectedImage;
            // Camera is assumed when no data Uri comes back, or when the Uri names the temp file.
            // Any other Uri is treated as a gallery pick.
            boolean isCamera = (imageReturnedIntent == null || imageReturnedIntent.getData() == null)
                    || imageReturnedIntent.getData().toString().contains(imageFile.toString());
            if (isCamera) { /** CAMERA **/
                selectedImage = Uri.fromFile(imageFile);
            } else { /** ALBUM **/
                selectedImage = imageReturnedIntent.getData();
            }
            Log.d(R.m(""), androidx.appcompat.R.m("") + selectedImage);

            // Decoding comes first, so the rotation works on the already reduced bitmap.
            bitmap = decodeBitmapWithRotation(context, selectedImage);
            bitmap = rotateBitmap(bitmap, getRotationDegrees(context, selectedImage, isCamera));
        }
        return bitmap;
    }

    private static int getRotationDegrees(Context context, Uri selectedImage, boolean isCamera) {
        int rotate;
        if (isCamera) {
            rotate = getExifRotation(context, selectedImage);
        } else {
            // Gallery items use the orientation the content resolver reports, which falls back to
            // 0.
            rotate = queryOrientation(context, selectedImage);
        }
        Log.d(androidx.appcompat.R.m(""), R.m("") + rotate);
        return rotate;
    }

    private static Bitmap decodeBitmapWithRotation(Context context, Uri selectedImage) {
        // Tries the coarsest sampling first and stops at the first bitmap at least maxSize wide.
        // For example, with maxSize 600 a 4000 px wide photo gives 500 at sample size 8 and then
        // 1000 at 4, so the 4x result is kept. A small image ends at sample size 1 even if it is
        // still narrower.
        int[] sampleSizes = new int[] {8, 4, 2, 1};
        Bitmap bitmap = null;
        int i = 0;
        do {
            bitmap = decodeSampledBitmap(context, selectedImage, sampleSizes[i]);
            Log.d(androidx.appcompat.R.m(""), R.m("") + bitmap.getWidth());
            i++;
        } while (bitmap.getWidth() < maxSize && i < sampleSizes.length);

        return bitmap;

    }

    private static Bitmap rotateBitmap(Bitmap imageBitMap, int rotate) {
        // A rotation of zero returns the same bitmap without a copy. Otherwise a filtered, rotated
        // copy is made, with width and height swapped for 90 or 270 degrees.
        if (rotate != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            return Bitmap.createBitmap(imageBitMap, 0, 0, imageBitMap.getWidth(),
                    imageBitMap.getHeight(), matrix, true);
        }
        return imageBitMap;
    }

    public static int queryOrientation(Context context, Uri imageUri) {
        /* ORIENTATION 설정에 따른 회전 */
        final String[] projection = { R.m("") };
        int orientation = 0;
        Cursor orientationCursor = null;
        // Any query failure is swallowed and 0 is returned, which means no rotation.
        try {
            orientationCursor = context.getContentResolver().query(imageUri, projection, null,
                    null, null);
            // Only the first row is read, and an empty cursor keeps 0.
            if (orientationCursor != null && orientationCursor.moveToFirst()) {
                orientation = orientationCursor.getInt(orientationCursor
                        .getColumnIndex(projection[0]));
            }
        } catch (Exception e) { // Do nothing
        } finally { // safely close cursor
            if (orientationCursor != null) {
                orientationCursor.close();
            }
        }
        return orientation;
    }

    /**
     * EXIF 정보에 따른 회전
     */
    private static int getExifRotation(Context context, Uri imageUri) {
        int orientation = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);

            // ExifInterface reads from a plain file path, so this fits file Uris such as the temp
            // file. Any failure lands in the catch and gives 0.
            ExifInterface exif = new ExifInterface(imageUri.getPath());
            int attribute = exif.getAttributeInt(androidx.appcompat.R.m(""),
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three plain rotation tags map to degrees, and mirrored or unknown tags give
            // 0.
            switch (attribute) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    orientation = 0;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Uses the same camera-versus-gallery test as getBitmapFromResult, but returns the Uri without
     * decoding it. The result is null unless the code is RESULT_OK.
     */
    public static Uri getResultUri(Context context, int resultCode, Intent imageReturnedIntent) {
        Log.d(R.m(""), androidx.appcompat.R.m("") + resultCode);

        File imageFile = getTempImageFile(context);
        Uri selectedImage = null;
        if (resultCode == Activity.RESULT_OK) {
            boolean isCamera = (imageReturnedIntent == null || imageReturnedIntent.getData() == null)
                    || imageReturnedIntent.getData().toString().contains(imageFile.toString());
            if (isCamera) { /** CAMERA **/
                selectedImage = Uri.fromFile(imageFile);

            } else { /** ALBUM **/
                selectedImage = imageReturnedIntent.getData();
            }
            Log.d(R.m(""), androidx.appcompat.R.m("") + selectedImage);
        }
        return selectedImage;
    }

    /**
     * inSampleSize 만큼 축소하여 bitmap을 디코딩한다.
     *
     * @return 디코딩된 bitmap
     */
    private static Bitmap decodeSampledBitmap(Context context, Uri selectedImage,
                                              int inSampleSize) {
        Bitmap bm = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of n keeps every nth pixel in each axis, so size 4 yields a quarter of the
        // width and height.
        options.inSampleSize = inSampleSize;

        AssetFileDescriptor fileDescriptor = null;
        try {
            // Opening through the content resolver lets both file and content Uris be decoded.
            fileDescriptor = context.getContentResolver().openAssetFileDescriptor(selectedImage,
                    R.m(""));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bm = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
        Log.d(androidx.appcompat.R.m(""), options.inSampleSize + R.m("") + bm.getWidth() + androidx.appcompat.R.m("") + bm.getHeight());

        return bm;
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT then inserts
        // line breaks into the encoded text.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }


}
