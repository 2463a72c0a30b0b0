/*
 * Records 8 kHz mono 16-bit PCM from the microphone into a raw file on a writer thread, and keeps
 * a decibel volume from each buffer as it goes. After stop, a second thread waits for the writer
 * to finish and then encodes the raw file to mp3 with FLameUtils. Call order is: construct,
 * optionally ready, start, stop, then getFilePath or changeName, and finally cleanFile and close.
 * The volatile isRecording flag tells the writer thread when to stop. The volume field is written
 * by the writer thread and read by getAmplitude.
 */
package com.day.salecrm.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.pocketdigi.utils.FLameUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description 录音器，提供录音，获取采样位移动距离，保存录音文件功能，并且可以将文件转换为mp3
 * 
 */
public class AudioRecorder implements RecordStrategy {
	public static final int RAW = 1;
	public static final int MP3 = 2;
	private static final int SAMPLE_RATE = 8000;// 8khz采样率
	private AudioRecord mRecorder;
	
	
	/**
	 * Both constructors replace this default with the recorder folder under the external cache
	 * directory.
	 */
	private  String fileFolder = "/sdcard/";
	private String fileName;
	/**
	 * Volatile, so the writer thread's loop sees stop() clearing the flag.
	 */
	private volatile boolean isRecording = false;
	private Thread writeThread;
	private short[] mBuffer;
	private String armpath = "";
	/**
	 * Joining the writer first makes sure the raw file is flushed and closed before it is encoded.
	 * If the join is interrupted, the interrupt flag is set again and no conversion takes place.
	 */
	private Runnable runableRaw2Mp3 = new Runnable() {
		@Override
		public void run() {
			// Wait until the writer thread has flushed and closed the raw file.
			try {
				if (writeThread != null)
					writeThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			// Encodes at the same SAMPLE_RATE used for recording.
			FLameUtils lameUtils = new FLameUtils(1, SAMPLE_RATE, 96);
			convertOk = lameUtils.raw2mp3(rawPath, mp3Path);
		}
	};

	private String rawPath = null;
	private String mp3Path = null;
	private Activity activity;
	/**
	 * Set by the conversion thread; nothing here reads it.
	 */
	private boolean convertOk = false;

	/**
	 * 构造录音器
	 * 
	 *  
	 */
	public AudioRecorder(Activity activity) {
		this.activity = activity;
		fileFolder = this.activity.getExternalCacheDir().getPath()+"/recorder";
		createFlord(fileFolder);
	}
	
	/**
	 * 构造录音器，指定raw和mp3文件路径
	 * 
	 *  
	 */
	public AudioRecorder(Activity activity,String rawPath,String mp3Path) {
		this.activity = activity;
		this.rawPath = rawPath;
		this.mp3Path = mp3Path;
		fileFolder = this.activity.getExternalCacheDir().getPath()+"/recorder";
		createFlord(fileFolder);

	}

	/**
	 * 准备采样、录音器
	 */
	public void ready() {
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		mBuffer = new short[bufferSize];
		mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				bufferSize);
	}

	/**
	 * Does nothing while already recording. setFilePath must run before startBufferedWrite because
	 * the writer opens rawPath.
	 */
	public void start() {
		if (!isRecording) {
			if (mRecorder == null) {
				ready();
			}
			setFilePath();
			mRecorder.startRecording();// 开始录音
			startBufferedWrite(new File(rawPath));
			isRecording = true;// 开启共有变量标识录音以及开启

		}
	}

	/**
	 * Latest loudness in decibels, taken as 10·log10 of a buffer's mean squared sample.
	 */
	double volume = 0; // 取得录音音量

	/**
	 * 停止录音，并开启mp3转换
	 */

	@Override
	public void stop() {
		// Clearing the flag ends the writer loop, and the conversion thread joins that writer
		// before encoding.
		if (isRecording) {
			mRecorder.stop();// 关闭录音
			isRecording = false;
			Thread thread = new Thread(runableRaw2Mp3);//开启转换mp3线程
			thread.start();
		}
	}

	@Override
	public void deleteOldFile() {
		File file = new File(this.fileFolder+"/"+this.fileName + ".amr");
		// deleteOnExit only marks the file for deletion when the JVM exits; nothing is deleted
		// now.
		file.deleteOnExit();
	}

	@Override
	public double getAmplitude() {
		// Returns 0 when not recording, otherwise the volume from the most recent buffer.
		if (!isRecording)
			return 0;
		return volume;
	}

	@Override
	public String getFilePath() {
		// After stop() returns, the conversion thread may still be writing this file.
		return mp3Path;
	}

	/**
	 * 创建目录
	 * 
	 * @param sDir
	 *            目录
	 */
	private void createFlord(String sDir) {
		// The folder is only created when external storage is mounted, and failures are only
		// printed.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File destDir = new File(sDir);
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取raw或者mp3文件的路径
	 * 
	 * @param fileAlias
	 *            文件类型别名，RAW=1，MP3=2
	 * @return 文件路径，无权限等等条件路径是为空
	 */
	public String getFilePath(int fileAlias) {
		if (fileAlias == RAW)
			return rawPath;
		else if (fileAlias == MP3)
			return mp3Path;
		else
			return null;
	}

	/**
	 * 清理文件，包括mp3
	 * 
	 * @param cleanFlag
	 *            RAW = 1、MP3 = 2 或者RAW + MP3 = 3
	 */
	public void cleanFile(int cleanFlag) {
		try {
			// 3 (RAW + MP3) deletes both files, and any other value deletes nothing. A null path
			// makes new File throw, and the catch below handles it.
			switch (cleanFlag) {
			case RAW:
				File f = new File(rawPath);
				if (f.exists())
					f.delete();
				break;
			case MP3:
				f = new File(mp3Path);
				if (f.exists())
					f.delete();

				break;
			case RAW + MP3:
				f = new File(rawPath);
				if (f.exists())
					f.delete();

				f = new File(mp3Path);
				if (f.exists())
					f.delete();
				break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭录音器，释放资源。只有调用ready方法后才能再次重新录音
	 */
	public void close() {
		// mRecorder stays non-null after release, so start() will not call ready() again by
		// itself; ready() must be called before recording again.
		if (mRecorder != null)
			mRecorder.release();
		this.activity = null;
	}

	/**
	 * 创建文件
	 */
	@SuppressLint("SdCardPath")
	private void setFilePath() {
		try {
			String folder = "audio_recorder_2_mp3";

			// A millisecond timestamp gives the raw and mp3 files the same base name; this local
			// variable hides the fileName field.
			String fileName = String.valueOf(System.currentTimeMillis());
			System.out.println(fileName);

			// The raw file goes in a private app directory, while the mp3 goes in the external
			// recorder folder.
			File raw = new File(activity.getDir(folder, Activity.MODE_PRIVATE),
					fileName + ".raw");
			raw.createNewFile();
			rawPath = raw.getAbsolutePath();

			File mp3 = new File(fileFolder+"/"+fileName + ".mp3");
			mp3.createNewFile();
			mp3Path = mp3.getAbsolutePath();

			Log.d("rawPath", rawPath);
			Log.d("mp3Path", mp3Path);

			// Opens up the files' permissions through a shell command; the boolean result is
			// ignored.
			runCommand("chmod 777 " + rawPath);
			runCommand("chmod 777 " + mp3Path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true once exec and waitFor finish without an exception; the command's exit status is
	 * not checked. If exec throws, process stays null and destroy throws, which the inner catch
	 * handles.
	 */
	private boolean runCommand(String command) {
		Process process = null;
		boolean ret = false;
		try {
			process = Runtime.getRuntime().exec(command);
			process.waitFor();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				process.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	private void startBufferedWrite(final File file) {
		writeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				DataOutputStream output = null;
				try {
					output = new DataOutputStream(new BufferedOutputStream(
							new FileOutputStream(file)));
					// Each pass reads up to mBuffer.length samples, writes each one as two bytes
					// (high byte first) and adds its square to a long total. Example: a buffer of
					// samples all ±100 gives a mean of 10000 and a volume of 40 dB. A read of zero
					// samples gives 0/0, so volume becomes NaN.
					while (isRecording) {
						int readSize = mRecorder.read(mBuffer, 0,
								mBuffer.length);// read返回读取的数据个数
						long v = 0;
						//读取数据个数
						for (int i = 0; i < readSize; i++) {
							short _v = mBuffer[i];//取第i位数据
							output.writeShort(mBuffer[i]);//i使用二个字节写入输出流
							v += _v * _v;
						}
						double mean = v / (double) readSize;//均方
						volume = 10 * Math.log10(mean);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Close is in its own finally block, so the stream is closed even if flush
					// fails.
					if (output != null) {
						try {
							output.flush();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								output.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
		writeThread.start();
	}



	/**
	 * Removes the extension after the last dot and adds "_" plus the time, so "/x/123.mp3" with 15
	 * becomes "/x/123_15.mp3". mp3Path changes only if the rename succeeds.
	 */
	@Override
	public void changeName(int recodeTime) {
		
		File file = new File(mp3Path);
		String filename =  file.getAbsolutePath(); 
		if(mp3Path.indexOf(".") >= 0){
			filename = filename.substring(0, filename.lastIndexOf("."));
		}
		
		if( file.renameTo(new File(filename+"_"+recodeTime+".mp3") ) ){
			mp3Path = filename+"_"+recodeTime+".mp3";
		}
		
	}
}
