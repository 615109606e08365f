/*
 * Records microphone audio to an AMR file and plays audio files back, reporting the end of each to
 * native code as recordFinished or playFinished with the path. The one shared instance holds the
 * active MediaRecorder and its output path between startRecord and stopRecording. Each playback
 * uses its own MediaPlayer, which releases itself on completion.
 */
package com.pelnelio.base.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import org.json.JSONObject;

/** 录音与播放 (单例) */
public class Recorder {

	private static Recorder mInstence;

	private MediaRecorder mRecorder;
	private String mFileName;

	/**
	 * The instance is created on the first call and the same one is returned afterwards.
	 */
	public static Recorder getInstence(Context context) {
		if (mInstence == null) {
			mInstence = new Recorder();
		}
		return mInstence;
	}

	/** 麦克风录音到 prms 的 path */
	public void startRecord(JSONObject prms) {
		// The path is kept so that stopRecording can report it.
		mFileName = prms.optString("path");
		try {
			mRecorder = new MediaRecorder();
			// MediaRecorder requires this order: source, then format, then encoder and output
			// file, before prepare and start. Other orders make the setters throw
			// IllegalStateException.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mFileName);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing mRecorder on failure makes a later stopRecording do nothing and send no
			// message.
			mRecorder = null;
		}
	}

	public void stopRecording() {
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
			AppTools.sendToCpp("recordFinished", "path", mFileName);
		}
	}

	/** 播放 prms 的 path, 播完通知 C++ */
	public void startPlaying(JSONObject prms) {
		// The path is final so that the completion listener can report it.
		final String path = prms.optString("path");
		try {
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(path);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					// Releasing inside the listener frees the player once playback ends.
					mp.release();
					AppTools.sendToCpp("playFinished", "path", path);
				}
			});
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
