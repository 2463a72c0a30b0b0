/*
 * Turns an image view into a press-and-hold voice recorder: pressing starts the RecordStrategy and
 * a timer thread, sliding the finger up marks the take for cancel, and releasing stops it and
 * either deletes the file or renames it with its length and hands its path to the RecordListener.
 * The timer thread adds to recodeTime every 100 ms and, through recordHandler, refreshes the
 * volume image in a lazily built dialog or forces a stop at the time limit. recordState is the
 * flag that keeps that thread's loop running. setAudioRecord must be called before a press, or
 * touches only show the dialog.
 */
package com.day.salecrm.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;

public class RecordButton extends ImageView {

    private RecordStrategy mAudioRecorder;
    private Context mContext;

    private Thread mRecordThread;
    /**
     * RECORD_ON from press until the take ends; the timer thread loops only while it holds.
     */
    private int recordState = 0;// 录音的状态
    // 各种状态
    private static final int RECORD_OFF = 0;// 不在录音
    private static final int RECORD_ON = 1;// 正在录音

    private static final int MAX_RECORD_TIME = 60; // 最长录制时间，单位秒
    private static final int MIN_RECORD_TIME = 1; // 最短录制时间，单位秒
    /**
     * Seconds, counted by the timer thread in 0.1 steps and reset to 0 each time a new thread
     * starts.
     */
    private float recodeTime = 0;// 录音时长，如果录音时间太短则录音失败
    private double voiceValue = 0.0; // 录音的音量值

    /**
     * Set while the finger is dragged well above its press point; the take is then deleted when it
     * ends.
     */
    private boolean isCanceled = false;
    private boolean IsEnable = true;
    /**
     * Set after the time limit forced a stop while the finger was still down; presses and moves
     * are ignored until ACTION_UP or ACTION_CANCEL clears it.
     */
    private boolean isFlg = false;
    private float downY;

    private TextView dialogTextView;
    private ImageView dialogImg;

    private RecordListener listener;

    private Dialog mRecordDialog;

    public RecordButton(Context context) {
        super(context);
        init(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    public void setAudioRecord(RecordStrategy record) {
        this.mAudioRecorder = record;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * 显示录音窗口
     */
    private void showVoiceDialog(int flag) {
        // The dialog and its two child views are built on first use and reused for every later
        // press.
        if (mRecordDialog == null) {
            mRecordDialog = new Dialog(mContext, R.style.Dialogstyle);
            mRecordDialog.setContentView(R.layout.dialog_record);

            dialogImg = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_img);
            dialogTextView = (TextView) mRecordDialog.findViewById(R.id.record_dialog_txt);
        }

        // Flag 1 shows the cancel image and the release-to-cancel hint; any other flag restores
        // the microphone image and the slide-up hint.
        switch (flag) {
            case 1:
                dialogImg.setImageResource(R.drawable.record_cancel);
                dialogTextView.setText("松开手指可取消录音");
                break;
            default:
                dialogImg.setImageResource(R.drawable.record_animate_01);
                dialogTextView.setText("向上滑动可取消录音");
                break;
        }

        dialogTextView.setTextSize(14);
        mRecordDialog.show();
    }

    private void showWarnToast(String toastText) {
        Toast toast = new Toast(mContext);
        View warnView = LayoutInflater.from(mContext).inflate(R.layout.toast_warn, null);
        toast.setView(warnView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void callRecordTimeThread() {
        mRecordThread = new Thread(recordThread);
        mRecordThread.start();
    }

    /**
     * Every 100 ms adds 0.1 s; at 60 s it posts message 100 to force a stop, before that, unless
     * cancel is pending, it samples the amplitude and posts message 1 to redraw the volume image.
     * Switching recordState off, with the interrupt that wakes the sleep, ends the loop.
     */
    private Runnable recordThread = new Runnable() {

        @Override
        public void run() {
            recodeTime = 0.0f;
            while (recordState == RECORD_ON) {
                try {
                    Thread.sleep(100);
                    recodeTime += 0.1;
                    if (recodeTime >= MAX_RECORD_TIME) {
                        // This can post more than once before the UI thread switches recordState
                        // off; stop checks recordState, so the extra calls do nothing.
                        recordHandler.sendEmptyMessage(100);
                    } else {
                        if (!isCanceled) {
                            voiceValue = mAudioRecorder.getAmplitude();
                            recordHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler recordHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    stop();
                    isFlg = true;
                    break;
                default:
                    break;
            }

            // Runs for every message, so after a forced stop it shows the frame for a voiceValue
            // of 0.
            setDialogImage();
        }
    };

    /**
     * 显示录音窗口上麦克风的图片
     */
    private void setDialogImage() {
        // Maps the amplitude to one of 14 microphone frames: 15.0 lies between 14 and 16 and shows
        // frame 05, anything under 6 shows frame 01.
        if (voiceValue < 6.0) {
            dialogImg.setImageResource(R.drawable.record_animate_01);
        } else if (voiceValue > 6.0 && voiceValue < 10.0) {
            dialogImg.setImageResource(R.drawable.record_animate_02);
        } else if (voiceValue > 10.0 && voiceValue < 12.0) {
            dialogImg.setImageResource(R.drawable.record_animate_03);
        } else if (voiceValue > 12.0 && voiceValue < 14.0) {
            dialogImg.setImageResource(R.drawable.record_animate_04);
        } else if (voiceValue > 14.0 && voiceValue < 16.0) {
            dialogImg.setImageResource(R.drawable.record_animate_05);
        } else if (voiceValue > 16.0 && voiceValue < 18.0) {
            dialogImg.setImageResource(R.drawable.record_animate_06);
        } else if (voiceValue > 18.0 && voiceValue < 20.0) {
            dialogImg.setImageResource(R.drawable.record_animate_07);
        } else if (voiceValue > 20.0 && voiceValue < 30.0) {
            dialogImg.setImageResource(R.drawable.record_animate_08);
        } else if (voiceValue > 30.0 && voiceValue < 40.0) {
            dialogImg.setImageResource(R.drawable.record_animate_09);
        } else if (voiceValue > 40.0 && voiceValue < 60.0) {
            dialogImg.setImageResource(R.drawable.record_animate_10);
        } else if (voiceValue > 60.0 && voiceValue < 70.0) {
            dialogImg.setImageResource(R.drawable.record_animate_11);
        } else if (voiceValue > 70.0 && voiceValue < 80.0) {
            dialogImg.setImageResource(R.drawable.record_animate_12);
        } else if (voiceValue > 80.0 && voiceValue < 90.0) {
            dialogImg.setImageResource(R.drawable.record_animate_13);
        } else if (voiceValue > 90.0) {
            dialogImg.setImageResource(R.drawable.record_animate_14);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, events are still consumed but nothing else happens.
        if(IsEnable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isFlg) {

                    } else {
                        // A second press during a running take is ignored.
                        if (recordState != RECORD_ON) {
                            showVoiceDialog(0);
                            downY = event.getY();
                            // Recording starts only with a recorder set; recordState must be ON
                            // before the timer thread starts, since its loop checks it.
                            if (mAudioRecorder != null) {
                                mAudioRecorder.ready();
                                recordState = RECORD_ON;
                                mAudioRecorder.start();
                                callRecordTimeThread();
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE: // 根据手指位置不同显示不同的状态
                    if (isFlg) {

                    } else {
                        float moveY = event.getY();

                        // More than 80 px above the press point enters cancel mode, less than 50
                        // leaves it; between 50 and 80 the previous mode stays, so small jitter
                        // does not flip the dialog.
                        if ((downY - moveY) > 80) {
                            isCanceled = true;
                            showVoiceDialog(1);
                        }
                        if ((downY - moveY) < 50) {
                            isCanceled = false;
                            showVoiceDialog(0);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (isFlg) {
                        isFlg = false;
                    } else {
                        // Same steps as stop: dismiss the dialog, stop the recorder, wake the
                        // timer, then discard or keep the file.
                        if (recordState == RECORD_ON) {
                            recordState = RECORD_OFF;

                            if (mRecordDialog.isShowing()) {
                                mRecordDialog.dismiss();
                            }

                            mAudioRecorder.stop();
                            mRecordThread.interrupt();
                            voiceValue = 0.0;
                            if (isCanceled) {
                                mAudioRecorder.deleteOldFile();
                            } else if (recodeTime < MIN_RECORD_TIME) {
                                showWarnToast("时间太短  录音失败");
                                mAudioRecorder.deleteOldFile();
                            } else {
                                // 录音成功后，修改文件名字，添加文件时长信息
                                mAudioRecorder.changeName((int) recodeTime);

                                if (listener != null) {
                                    listener.recordEnd(mAudioRecorder.getFilePath());
                                }
                            }

                            isCanceled = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (isFlg) {
                        isFlg = false;
                    }
                    // A cancelled gesture is handled like a release, so a take of 1 s or more is
                    // still kept unless cancel mode was on.
                    stop();
                    break;
                default:
                    break;
            }
        }
        // Always true, so this view receives the whole gesture after ACTION_DOWN.
        return true;
    }

    /**
     * Ends a running take and does nothing when recordState is already off.
     */
    private void stop()
    {
        if (recordState == RECORD_ON) {
            recordState = RECORD_OFF;

            if (mRecordDialog.isShowing()) {
                mRecordDialog.dismiss();
            }

            mAudioRecorder.stop();
            mRecordThread.interrupt();
            voiceValue = 0.0;
            if (isCanceled) {
                mAudioRecorder.deleteOldFile();
            } else if (recodeTime < MIN_RECORD_TIME) {
                showWarnToast("时间太短  录音失败");
                mAudioRecorder.deleteOldFile();
            } else {
                // 录音成功后，修改文件名字，添加文件时长信息
                mAudioRecorder.changeName((int) recodeTime);

                if (listener != null) {
                    listener.recordEnd(mAudioRecorder.getFilePath());
                }
            }

            isCanceled = false;
        }
    }

    /**
     * Keeps its final value after a take ends, until the next press starts a new timer thread.
     */
    public float getRecodeTime() {
        return recodeTime;
    }

    public boolean isIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.IsEnable = isEnable;
    }

    public interface RecordListener {
        void recordEnd(String path);
    }
}
