/*
 * Push-to-talk speech search: a press-and-hold on the voice view starts one Android speech
 * recognition session, release stops it, and the recognizer calls back into this activity as its
 * RecognitionListener. The status text moves through the hold, listening, recognizing and failed
 * prompts as those events arrive. A usable result ends the activity with the first candidate,
 * while the cancel button ends it with no result set.
 */
package com.welmenia.scfocus.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.ui.widget.VoiceLongPressView;

import java.util.ArrayList;

/**
 * Voice input for the search: holding the microphone listens through Android's SpeechRecognizer,
 * releasing it stops, and the recognised text goes back as "search_key".
 */
public class SpeakActivity extends BaseActivity implements RecognitionListener {

    /**
     * Created once in onCreate and reused for every press; released in onDestroy.
     */
    private SpeechRecognizer recognizer;
    private TextView state;

    @Override
    protected void initInject() {
        // This is the only place the layout is set, so the view lookups in onCreate depend on it
        // having run before them.
        setContentView(R.layout.activity_speak);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = findViewById(R.id.speak_state);
        recognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognizer.setRecognitionListener(this);
        VoiceLongPressView voice = findViewById(R.id.speak_voice);
        voice.setLongClickListener(new VoiceLongPressView.OnLongVoiceClickListener() {
            @Override
            public void onLongClick() {
                // Each hold builds a fresh free-form request for zh-CN, so nothing carries over
                // from the previous press.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
                recognizer.startListening(intent);
                state.setText(R.string.speak_listening);
            }

            @Override
            public void onClickUp() {
                // Stopping only ends audio capture; the text arrives later through onResults or
                // onError, which is why the recognizing prompt is shown here.
                recognizer.stopListening();
                state.setText(R.string.speak_recognizing);
            }
        });
        voice.setShortClickListener(new VoiceLongPressView.OnVoiceClickListener() {
            @Override
            public void onClick() {
                // A short tap never starts listening; it only reminds the user to hold.
                state.setText(R.string.speak_hold);
            }
        });
        findViewById(R.id.speak_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResults(Bundle results) {
        // Candidates come best first, so index 0 is used; for example, ["weather", "whether"]
        // returns "weather" as search_key.
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (texts != null && !texts.isEmpty()) {
            setResult(RESULT_OK, new Intent().putExtra("search_key", texts.get(0)));
            finish();
        } else {
            // With no candidate the prompt returns to hold, so the user can try again without
            // leaving.
            state.setText(R.string.speak_hold);
        }
    }

    @Override
    public void onError(int error) {
        // Every error code gets the same message; the activity stays open and the next hold starts
        // a new session.
        state.setText(R.string.speak_failed);
    }

    @Override
    protected void onDestroy() {
        // Frees the recognizer created in onCreate, which is not used again after this.
        recognizer.destroy();
        super.onDestroy();
    }

    /**
     * The remaining listener callbacks are required by RecognitionListener but have no use here.
     */
    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
