// Small working replacement for pocketdigi's FLameUtils.
package com.pocketdigi.utils;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

/**
 * raw2mp3 encodes raw 16-bit big-endian PCM (as AudioRecorder writes it) to MP3 through the
 * pure-Java LAME port de.sciss:jump3r.
 */
public class FLameUtils {

	private final int numChannels;
	private final int sampleRate;
	private final int bitRate;

	/** bitRate in kbit/s. */
	public FLameUtils(int numChannels, int sampleRate, int bitRate) {
		this.numChannels = numChannels;
		this.sampleRate = sampleRate;
		this.bitRate = bitRate;
	}

	/** True when the whole raw file was encoded into mp3. */
	public boolean raw2mp3(String raw, String mp3) {
		AudioFormat source = new AudioFormat(sampleRate, 16, numChannels, true, true);
		LameEncoder encoder = new LameEncoder(source, bitRate,
				numChannels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
				LameEncoder.QUALITY_MIDDLE, false);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(raw));
			out = new BufferedOutputStream(new FileOutputStream(mp3));
			byte[] pcm = new byte[encoder.getPCMBufferSize()];
			byte[] buf = new byte[encoder.getMP3BufferSize()];
			int n;
			while ((n = readFully(in, pcm)) > 0) {
				out.write(buf, 0, encoder.encodeBuffer(pcm, 0, n, buf));
			}
			out.write(buf, 0, encoder.encodeFinish(buf));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			encoder.close();
			close(in);
			close(out);
		}
	}

	/** Reads until buf is full or the stream ends, so whole samples reach the encoder. */
	private static int readFully(InputStream in, byte[] buf) throws IOException {
		int total = 0;
		int n;
		while (total < buf.length && (n = in.read(buf, total, buf.length - total)) != -1) {
			total += n;
		}
		return total;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
