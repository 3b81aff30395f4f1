/*
 * Hosts the calculator's key grid and turns key presses into calls on a Listener, with optional
 * click sound and vibration. The constructor inflates the grid, binds the decimal key and
 * registers itself with every key. Each press arrives in onInput as the key's code, which is
 * matched against the special-key strings and otherwise forwarded as input. Feedback follows every
 * press, using one sound player shared by all instances.
 */
package com.ixrino.calculator.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixrino.calculator.app.R;

public class Keyboard extends FrameLayout implements SimpleKey.EventListener {
    @InjectView(R.id.decimal)
    protected SimpleKey decimalBtn;
    private Listener listener;
    private boolean enableSound;
    private boolean enableVibrate;
    private Vibrator vibrator;
    private Sound sound;

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_keyboard, this);
        ButterKnife.inject(this);
        addListener();
        // In the layout editor no sound player or vibrator is created, so feedback must stay
        // disabled there.
        if (!isInEditMode()) {
            sound = Sound.getInstance(context);
            vibrator = (Vibrator) (context.getSystemService(Context.VIBRATOR_SERVICE));
        }
    }

    private void addListener() {
        // Expects a TableLayout as the first child whose rows hold only SimpleKey cells; any other
        // view fails the cast.
        TableLayout container = (TableLayout) getChildAt(0);
        for(int row=container.getChildCount()-1; row>=0; row--) {
            TableRow tableRow = (TableRow) container.getChildAt(row);
            for(int col=tableRow.getChildCount()-1; col>=0; col--) {
                SimpleKey view = (SimpleKey) tableRow.getChildAt(col);
                view.setListener(this);
            }
        }
    }

    private void feedBack() {
        if(enableSound) {
            sound.playSound();
        }
        if(enableVibrate) {
            vibrator.vibrate(40);
        }
    }

    public void setDecimal(char decimal) {
        decimalBtn.setText(String.valueOf(decimal));
    }

    @Override
    public void onInput(String code) {
        Resources res = getResources();
        // Special keys are recognized by comparing the code with string resources, so a key's code
        // must equal the matching resource text exactly. For example, a code equal to
        // R.string.delete calls onDelete, and anything unmatched goes to onInput.
        if(res.getString(R.string.deleteLine).equals(code)) {
            listener.onDeleteLine();
        } else if(res.getString(R.string.delete).equals(code)) {
            listener.onDelete();
        } else if(res.getString(R.string.clear).equals(code)) {
            listener.onClear();
        } else if(res.getString(R.string.answer).equals(code)) {
            listener.onAnswer();
        } else if(res.getString(R.string.equal).equals(code)) {
            listener.onEqual();
        } else {
            listener.onInput(code);
        }
        feedBack();
    }

    public void setEnableSound(boolean enabled) {
        enableSound = enabled;
    }

    public void setEnableVibrate(boolean enabled) {
        enableVibrate = enabled;
    }

    /**
     * One sound player is shared by all keyboards, and only the first caller's application context
     * is kept.
     */
    private static class Sound {
        private static Sound instance;
        private Context context;
        private SoundPool soundPool;
        private int soundId;

        /**
         * Loads a system tick sound first. context stays non-null until some load completes, and
         * playSound treats that as the sign that nothing is ready yet.
         */
        private Sound(Context context) {
            this.context = context;
            // Up to five simultaneous streams on the system audio stream.
            soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 5);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    Sound.this.context = null;
                }
            });
            soundId = soundPool.load("/system/media/audio/ui/Effect_Tick.ogg", 1);
        }

        /**
         * If no load has completed, the app's own key sound is loaded instead and played once
         * ready, and its id replaces soundId for later presses. Sounds play at half volume on both
         * channels, once, at normal rate.
         */
        public void playSound() {
            if(context == null) {
                soundPool.play(soundId, 0.5f, 0.5f, 1, 0, 1f);
            } else {
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        Sound.this.context = null;
                        soundPool.play(sampleId, 0.5f, 0.5f, 1, 0, 1f);
                    }
                });
                soundId = soundPool.load(context, R.raw.key, 1);
            }
        }

        public static Sound getInstance(Context context) {
            if (instance != null) {
                return instance;
            }
            instance = new Sound(context.getApplicationContext());
            return instance;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onDeleteLine();

        void onDelete();

        void onClear();

        void onAnswer();

        void onEqual();

        void onInput(String code);
    }
}
