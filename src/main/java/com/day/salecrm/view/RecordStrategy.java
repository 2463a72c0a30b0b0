/*
 * Recorder operations RecordButton calls: ready, start, amplitude polling, stop, then rename or
 * delete the file.
 */
package com.day.salecrm.view;

/**
 * 用来隔离录音工具，并为自定义实现做准备
 */
public interface RecordStrategy {	
	
	public void start();

	public void stop();

	public void ready();
	
	public void changeName(int strlen);
	
	public void deleteOldFile();
	
	public double getAmplitude();
	
	public String getFilePath();
}
