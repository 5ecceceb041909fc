package com.dalvilia.aispoken.utils.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.fenvero.common.AppConfig.FileUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns and saves camera pictures.
 */
public class BitmapUtils {

    /**
     * Turns a picture taken with the given camera upright for a portrait screen: the back camera's
     * picture by 90 degrees, the front camera's by 270 degrees and mirrored.
     */
    public static Bitmap setTakePicktrueOrientation(int cameraId, Bitmap bitmap) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Matrix matrix = new Matrix();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postRotate(270);
            matrix.postScale(-1, 1);
        } else {
            matrix.postRotate(90);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the picture as PNG, replacing the file.
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        FileUtil.createFile(path);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
