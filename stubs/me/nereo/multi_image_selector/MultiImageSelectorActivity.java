// Part of the small working replacement for multi-image-selector.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system image picker (no camera: that would need a file provider) and returns the
 * earlier selection plus the images chosen, as file paths, at most "count" of them, under
 * "select_result".
 */
public class MultiImageSelectorActivity extends Activity {

	static final String EXTRA_COUNT = "max_select_count";
	static final String EXTRA_ORIGIN = "default_list";
	/** The extra the callers read the chosen paths from. */
	public static final String EXTRA_RESULT = "select_result";

	private static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		pick.addCategory(Intent.CATEGORY_OPENABLE);
		pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		startActivityForResult(Intent.createChooser(pick, null), REQUEST_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK || resultCode != RESULT_OK) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		ArrayList<String> result = new ArrayList<String>();
		ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_ORIGIN);
		if (origin != null) {
			// Earlier choices always stay in the result, since the system picker cannot show them;
			// in the library's own grid they come pre-checked and can be unchecked.
			result.addAll(origin);
		}
		List<Uri> uris = new ArrayList<Uri>();
		ClipData clip = data == null ? null : data.getClipData();
		if (clip != null) {
			for (int i = 0; i < clip.getItemCount(); i++) {
				uris.add(clip.getItemAt(i).getUri());
			}
		} else if (data != null && data.getData() != null) {
			uris.add(data.getData());
		}
		int count = getIntent().getIntExtra(EXTRA_COUNT, 9);
		for (Uri uri : uris) {
			String path = toPath(uri);
			if (path != null && !result.contains(path) && result.size() < count) {
				result.add(path);
			}
		}
		setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
		finish();
	}

	/** The file behind uri: its own path, the media store's, or else a copy in the cache dir. */
	private String toPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor c = null;
		try {
			c = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (c != null && c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).canRead()) {
				return c.getString(0);
			}
		} catch (RuntimeException e) {
			// not a media store uri: copied below
		} finally {
			if (c != null) {
				c.close();
			}
		}
		File copy = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			OutputStream out = new FileOutputStream(copy);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return copy.getPath();
		} catch (IOException e) {
			return null;
		}
	}
}
