/*
 * Does all its work in the constructor. It writes the bitmap as a JPEG at quality 100 into the
 * public Pictures directory, broadcasts a media-scan request for that file and shows a toast with
 * the path. A null bitmap or an IOException shows the failure toast instead.
 */
package com.day.salecrm.view.imgpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the picture shown in the picture viewer as name.jpg in the public Pictures folder, lets the
 * media scanner know, and tells the user where it went; with no picture loaded it saves nothing.
 */
public class BitmapView {

	public BitmapView(Context context, Bitmap bitmap, String name) {
		if (bitmap == null) {
			Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// A file of the same name is overwritten, because FileOutputStream truncates it.
		File file = new File(dir, name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			// Sent only after the stream is closed, so the scan sees the whole file.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			Toast.makeText(context, "图片已保存到" + file.getPath(), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
		}
	}
}
