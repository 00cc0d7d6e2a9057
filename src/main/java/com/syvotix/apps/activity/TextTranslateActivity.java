/*
 * Shows a passage passed in the launching intent, reads it aloud with the iFlytek speech
 * synthesizer, and colors each spoken range as progress callbacks arrive. A single play button
 * steps through start, pause and resume through the falg field, and mTtsListener resets it when
 * speaking ends. Tapping a word in the panel sends a dictionary request over HTTP; onSuccess
 * parses the reply into map and the popup menu, whose US and UK actions then play audio from map.
 * initViews must run before initEvents, because initEvents registers listeners on pop, which
 * initViews creates.
 */
package com.syvotix.apps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.media.MediaPlay;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.ExercisePanel;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.VoiceConfig;
import com.syvotix.apps.utils.YouDaoUtil;
import com.syvotix.apps.view.PopTransateMenu;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.LogUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.Map;

/**
 * Acts as click handler, word-select listener for the panel and callback target for HttpReques, so
 * each of these reports back into this one object.
 */
public class TextTranslateActivity extends BaseActivity implements View.OnClickListener, ExercisePanel.OnWordSelectListener, HttpReques.XHttpReques {
    private static String TAG = TextTranslateActivity.class.getSimpleName();
    private Toast mToast;
    // 语音合成对象
    private SpeechSynthesizer mTts;
    private ImageView mImageView;
    private SeekBar mProgressBar;// 进度
    ExercisePanel mPanel;
    private String text;
    SpannableStringBuilder ssb;
    PopTransateMenu pop;
    Map<String, String> map;
    private int mPercentForBuffering = 0;
    private int mPercentForPlaying = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abc_activity_translate);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.view_title_bar);
        mPanel = (ExercisePanel) findViewById(R.id.text_panel);
        mPanel.setOnWordSelectListener(this);
        titleBar.setleftImgButtonOnClick(this);
        titleBar.setTitle("课件语音");
        text = getIntent().getStringExtra("text");
        mPanel.setText(text);
        // text is read back from the panel, so ssb and the spoken string both use the panel's
        // version and the highlight offsets index the same characters it shows.
        text = mPanel.getText();
        // Runs after text is set, because initViews builds ssb from it.
        initViews();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.Config.setonResumeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constants.Config.setonPauseActivity(this);
    }

    @Override
    protected void initViews() {
        mTts = SpeechSynthesizer.createSynthesizer(TextTranslateActivity.this, mTtsInitListener);
        mImageView = (ImageView) findViewById(R.id.voice_display_voice_play);
        mImageView.setBackgroundResource(R.drawable.globle_player_btn_play);
        mProgressBar = (SeekBar) findViewById(R.id.voice_display_voice_progressbar);
        pop = new PopTransateMenu(getApplicationContext());
        mImageView.setEnabled(true);
        mImageView.setOnClickListener(this);
        // One Toast is reused by showTip, so each new tip replaces the previous message instead of
        // queuing another toast.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        ssb = new SpannableStringBuilder(text);
    }

    @Override
    protected void initEvents() {
        pop.setOnTranaslateUS_UK(new PopTransateMenu.TranaslateUS_UK() {
            @Override
            public void onUS() {
                // A tap while MediaPlay is already playing is ignored, so the US and UK sounds
                // never overlap.
                if (MediaPlay.isPlaying())
                    return;
                // map holds the entries from the last successful lookup, read here by the keys us
                // and uk.
                MediaPlay.playAudio(getApplicationContext(), map.get("us"));
            }

            @Override
            public void onUK() {
                if (MediaPlay.isPlaying())
                    return;
                MediaPlay.playAudio(getApplicationContext(), map.get("uk"));
            }
        });
    }

    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "InitListener init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                showTip("初始化失败,错误码：" + code);
            }
        }
    };

    /**
     * 提示消息
     */
    private void showTip(String str) {
        mToast.setText(str);
        // A failure to show the tip is only printed, so callbacks that report status never throw
        // from here.
        try {
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int falg = 1;

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.voice_display_voice_play) {
            // falg is a three-state play control: 1 means idle or finished, so start speaking from
            // the beginning; 2 means speaking, so pause; 3 means paused, so resume. onCompleted
            // returns it to 1.
            if (falg == 1) {
                mPanel.setTextStr(text);
                // VoiceConfig parameters are applied to the synthesizer on every fresh start,
                // before startSpeaking.
                VoiceConfig.getInstance().setParam(mTts);
                mTts.startSpeaking(text, mTtsListener);
                falg = 2;
                // The button stays disabled until onSpeakBegin enables it, so a second tap cannot
                // pause before speech has begun.
                mImageView.setEnabled(false);
                mImageView.setBackgroundResource(R.drawable.globle_player_btn_stop);
            } else if (falg == 2) {
                mTts.pauseSpeaking();
                falg = 3;
                mImageView.setBackgroundResource(R.drawable.globle_player_btn_play);
            } else if (falg == 3) {
                mImageView.setBackgroundResource(R.drawable.globle_player_btn_stop);
                mTts.resumeSpeaking();
                falg = 2;
            }
        }
    }

    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            mImageView.setEnabled(true);
            showTip("开始播放");
        }

        @Override
        public void onSpeakPaused() {
            showTip("暂停播放");
        }

        @Override
        public void onSpeakResumed() {
            showTip("继续播放");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            // 合成进度
            mPercentForBuffering = percent;
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            mPercentForPlaying = percent;
            mProgressBar.setProgress(mPercentForPlaying);
            // The end index is endPos + 1 so the range includes endPos; for beginPos 4 and endPos
            // 7 characters 4 to 7 are colored. Spans accumulate on ssb, so already spoken text
            // stays highlighted.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#2AD6A6")), beginPos, endPos + 1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Passing ssb back to the panel is what redraws the new highlight.
            mPanel.setText(ssb);
            MyLogUtil.e("beginPos==" + beginPos + "endPos==" + endPos);
        }

        @Override
        public void onCompleted(SpeechError error) {
            // On an error falg is also returned to 1, so the next tap starts over.
            mImageView.setEnabled(true);
            if (error == null) {
                falg = 1;
                mImageView.setBackgroundResource(R.drawable.globle_player_btn_play);
                showTip("播放完成");
            } else {
                falg = 1;
                mImageView.setBackgroundResource(R.drawable.globle_player_btn_play);
                showTip(error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            LogUtils.e("eventType: " + eventType + " arg1: " + arg1 + " arg2: " + arg2 + " obj: " + obj);
        }
    };

    @Override
    protected void onDestroy() {
        // Speech is stopped before the synthesizer is destroyed, and the popup is dismissed so it
        // does not outlive this window.
        mTts.stopSpeaking();
        mTts.destroy();
        pop.popupWindowDismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, finishes; the event is still passed to
        // the superclass either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWordSelect(String word) {
        // The selected word is shown at once, before the network lookup returns.
        Toast.makeText(getApplicationContext(), word, Toast.LENGTH_SHORT).show();
        requestWordSelectext(word);
    }

    public synchronized void requestWordSelectext(String word) {
        // The word fills the q parameter and only=dict limits the reply to dictionary data.
        String url = String.format("http://fanyi.youdao.com/openapi.do?keyfrom=YOUR_KEYFROM&key=YOUR_API_KEY&type=data&doctype=json&version=1.2&q=%1$s&only=%2$s", word, "dict");
        // The shared HttpReques instance is pointed back at this activity before the request, so
        // its result arrives in onSuccess or onError with request code 0.
        HttpReques.getInstance(this).setXHttpRequesListener(this);
        HttpReques.getInstance(this).getHttps(url, 0);

    }

    @Override
    public void onSuccess(String response, int requestCode) {
        try {
            // jsonParse receives the panel and popup along with the response and returns the
            // pronunciation map; if it throws, the trace is printed and map keeps its earlier
            // value.
            map = YouDaoUtil.getInstance().jsonParse(getApplicationContext(), mPanel, pop, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int requestCode) {
    }
}
