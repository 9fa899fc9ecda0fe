/*
 * Saves a bitmap as a PNG file in a given directory, adds it to the system image store and asks
 * the media scanner to index the file. The returned int tells whether compression succeeded and
 * whether an IOException ended the steps early.
 */
package com.eldero.renjian.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片操作 工具类
 *
 */
public class ImgUtil {
    public static String LogTag = "ImgUtil";

    /**
     * 保存Bitmap图片  至相关路径
     *
     * @param context Context
     * @param bmp     图片Bitmap
     * @param storePath    图片路径
     * @return 2 压缩保存成功, 3 压缩失败; 发生IO异常时 1 已压缩, 0 未压缩
     */
    public static int saveImageToGallery(Context context, Bitmap bmp, String storePath) {
        // 首先保存图片
        Log.i(LogTag, "storePath:" + storePath);
        // mkdir creates only the last path element, so the parent directories must already exist.
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds, e.g. 1234567 gives 1234567.png.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        // Starts as false, so an IOException thrown before compress returns leads to result 0.
        boolean isCompress = false;
        try (FileOutputStream fos = new FileOutputStream(file)) {

            // PNG is lossless, so Android ignores the quality value 60.
            isCompress = bmp.compress(Bitmap.CompressFormat.PNG, 60, fos);
            fos.flush();
            fos.close();

            // 其次把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), BitmapFactory.decodeFile(file.getAbsolutePath()), file.getName(), null);
            // 最后通知图库更新
            Uri uri = Uri.fromFile(file);
            // A scan broadcast for the file's URI makes the gallery index the file at its own
            // path.
            Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intentBroadcast);

        } catch (IOException e) {
            e.printStackTrace();
            // Example: compress returns true, then a later step throws an IOException, and the
            // method returns 1.
            return isCompress ? 1 : 0;
        }
        // 3 means compress returned false without an IOException; the gallery steps above still
        // ran.
        return isCompress ? 2 : 3;
    }

}
