/*
 * The error code is always 0 here and saveRemainder keeps nothing, whereas the library reports
 * decoder errors and resumes a stopped animation mid-frame.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;

/**
 * Stand-in for android-gif-drawable's GifInfoHandle, whose native decoder does not load on the JVM:
 * decodes the first frame with BitmapFactory and shows it as a still image (one frame, no
 * animation). The rest of the library is the real one.
 */
final class GifInfoHandle {
	private Bitmap frame;
	private int loopCount;

	GifInfoHandle(AssetFileDescriptor afd) throws IOException {
		frame = BitmapFactory.decodeStream(afd.createInputStream());
		if (frame == null) {
			throw GifIOException.fromCode(GifError.NOT_GIF_FILE.errorCode);
		}
	}

	/** Draws the frame into the buffer; -1 tells the drawable that no further frame follows. */
	synchronized long renderFrame(Bitmap buffer) {
		new Canvas(buffer).drawBitmap(frame, 0, 0, null);
		return -1;
	}

	synchronized void recycle() {
		frame = null;
	}

	synchronized boolean isRecycled() {
		return frame == null;
	}

	synchronized int getWidth() {
		return frame.getWidth();
	}

	synchronized int getHeight() {
		return frame.getHeight();
	}

	synchronized int getNumberOfFrames() {
		return 1;
	}

	synchronized boolean isOpaque() {
		return false;
	}

	synchronized int getLoopCount() {
		return loopCount;
	}

	void setLoopCount(int loopCount) {
		this.loopCount = loopCount;
	}

	synchronized long restoreRemainder() {
		return -1;
	}

	synchronized void saveRemainder() {
	}

	synchronized int getNativeErrorCode() {
		return 0;
	}
}
