/*
 * Applies fixed parameter sets to speech SDK recognizer, evaluator and synthesizer objects that
 * callers create and pass in. The class holds no SDK object itself, and its only state is the
 * mEngineType field read by setTpsParam. setVoiceParam and setParam clear all earlier parameters
 * first, while setParamsVoice and setTpsParam only add to whatever the object already holds, so
 * calling one after another on the same object mixes their settings.
 */
package com.syvotix.apps.utils;

import android.os.Environment;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;

public class VoiceConfig {
	private static VoiceConfig uniqueInstance;
	private String mEngineType = SpeechConstant.TYPE_CLOUD;
	private VoiceConfig(){}
	/**
	 * The instance is created on the first call and returned unchanged after that.
	 */
	public static VoiceConfig getInstance() {
		if (uniqueInstance == null)
			uniqueInstance = new VoiceConfig();
		return uniqueInstance;
	}

	/**
	 * 开始语音识别，参数设置
	 */
	public void setVoiceParam(SpeechRecognizer mIat, String fileLocalPath) {

		// 清空参数
		mIat.setParameter(SpeechConstant.PARAMS, null);
		// 设置返回结果格式
		mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
		// 设置听写引擎
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
		// 设置语言
		mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
		// 设置语音前端点:静音超时时间，时间/毫秒。
		// 设置语音后端点:后端点静音检测时间
		mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
		// Listening stops after 4000 ms of silence before speech begins or 2000 ms after it ends;
		// the evaluator below uses the same pair.
		mIat.setParameter(SpeechConstant.VAD_EOS, "2000");
		// 设置音频保存路径，保存音频格式支持pcm、wav。
		mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "pcm");
		// 设置标点符号，1为有标点
		mIat.setParameter(SpeechConstant.ASR_PTT, "1");
		// Logs the save path before handing it to the recognizer.
		MyLogUtil.e("xunfei==" + fileLocalPath);
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, fileLocalPath);
	}

	/**
	 * Unlike setVoiceParam it does not clear PARAMS, so values set earlier on the same evaluator
	 * stay unless overwritten here.
	 */
	public void setParamsVoice(SpeechEvaluator mIse, String fileLocalPath) {
		mIse.setParameter(SpeechConstant.LANGUAGE, "en_us");
		// Sentence-reading category with complete-level results; the reference text the caller
		// supplies must match the UTF-8 encoding declared on the next line.
		mIse.setParameter(SpeechConstant.ISE_CATEGORY, "read_sentence");
		mIse.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");
		mIse.setParameter(SpeechConstant.VAD_BOS, "4000");
		mIse.setParameter(SpeechConstant.VAD_EOS, "2000");
		mIse.setParameter(SpeechConstant.SPEECH_TIMEOUT , "-1");
		mIse.setParameter(SpeechConstant.RESULT_LEVEL, "complete");
		mIse.setParameter(SpeechConstant.AUDIO_FORMAT, "pcm");
		mIse.setParameter(SpeechConstant.ISE_AUDIO_PATH,
				fileLocalPath);
	}


	/**
	 * TpsTTS:设置发音人及播放参数设置
	 */

	public void setTpsParam(SpeechSynthesizer mTts) {
		mEngineType = SpeechConstant.TYPE_CLOUD;
		if (mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {

			mTts.setParameter(SpeechConstant.ENGINE_TYPE,
					SpeechConstant.TYPE_CLOUD);

		} else {
			mTts.setParameter(SpeechConstant.ENGINE_TYPE,
					SpeechConstant.TYPE_LOCAL);
		}

		// 设置发音人
		mTts.setParameter(SpeechConstant.VOICE_NAME, "henry");

		// Speed, pitch and volume are all 50 here, against speed 30 and volume 80 in setParam;
		// with no PARAMS reset, other earlier settings persist.
		mTts.setParameter(SpeechConstant.SPEED, "50");
		mTts.setParameter(SpeechConstant.PITCH, "50");
		mTts.setParameter(SpeechConstant.VOLUME, "50");
		mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");

	}

	/**
	 * TTS:参数设置
	 */

	public void setParam(SpeechSynthesizer mTts) {
		// 清空参数
		mTts.setParameter(SpeechConstant.PARAMS, null);
		mTts.setParameter(SpeechConstant.ENGINE_TYPE,
				SpeechConstant.TYPE_CLOUD);
		// 设置在线合成发音人
		mTts.setParameter(SpeechConstant.VOICE_NAME, "catherine");
		// 设置合成语速
		mTts.setParameter(SpeechConstant.SPEED, "30");

		// 设置合成音调
		mTts.setParameter(SpeechConstant.PITCH, "50");

		// 设置合成音量
		mTts.setParameter(SpeechConstant.VOLUME, "80");
		// 设置播放器音频流类型
		mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");
		// // 设置播放合成音频打断音乐播放，默认为true
		mTts.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
		// 设置用户频保存路径
		mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
		// Output goes to one fixed file under external storage, so every synthesizer configured by
		// this method targets the same tts.wav path.
		mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH,
				Environment.getExternalStorageDirectory() + "/msc/tts.wav");
	}
	
}
