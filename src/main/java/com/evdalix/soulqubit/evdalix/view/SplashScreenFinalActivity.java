/*
 * Shows a splash screen that closes itself after SPLASH_SCREEN_DELAY or when the explore button is
 * tapped, and ignores the back key. The first time the window gains focus, a chain of animations
 * starts, each step begun from the previous step's end callback. The icon resets to 4× scale and
 * transparent, then grows back and fades in over 1500 ms. The name then fades in over 800 ms, and
 * finally the button appears over 400 ms. The 2700 ms chain ends about 1.3 s before the 4000 ms
 * auto-close. The Timer created in initActions is cancelled in onDestroy.
 */
package com.evdalix.soulqubit.evdalix.view;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdalix.soulqubit.evdalix.R;
import com.evdalix.soulqubit.evdalix.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenFinalActivity extends AppCompatActivity {

    ImageView bgImageView;
    TextView nameTextView;
    ImageView iconImageView;
    Button exploreButton;
    /**
     * Set on first focus so the animation chain starts only once.
     */
    Boolean isRunning = false;
    private static final long SPLASH_SCREEN_DELAY = 4000;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        initUI();
        initDataBindings();
        initActions();
    }

    @Override
    public void onBackPressed() {

    }

    private void initUI() {
        iconImageView = findViewById(R.id.iconImageView);
        nameTextView = findViewById(R.id.nameTextView);

        exploreButton = findViewById(R.id.exploreButton);
        // Stays hidden until the last step of the animation chain.
        exploreButton.setVisibility(View.INVISIBLE);
        bgImageView = findViewById(R.id.s2bgImageView);
    }

    private void initDataBindings() {
        Utils.setImageToImageView(SplashScreenFinalActivity.this, bgImageView, R.drawable.splashfondo);
    }

    private void initActions() {
        exploreButton.setOnClickListener(view -> finish());
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the main thread.
                SplashScreenFinalActivity.this.finish();
            }
        };
        // Close the splash screen automatically after the delay.
        timer = new Timer();
        // A one-shot task that fires 4000 ms after the screen is set up.
        timer.schedule(task, SPLASH_SCREEN_DELAY);
    }

    /**
     * The timer's thread ends with the screen, however it was closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops the pending task if the button closed the screen first.
        timer.cancel();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can change many times, for example after a dialog closes, and the flag keeps the
        // chain from restarting.
        if(!isRunning){
            isRunning = true;

            // Start to animate the splash icon
            iconImageView.
                    animate()
                    .scaleX(4.0f)
                    .scaleY(4.0f)
                    .alpha(0.0f)
                    .setDuration(0)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Grows from 4× back to normal size and fades from transparent to
                            // opaque over 1500 ms.
                            iconImageView.
                                    animate()
                                    .scaleX(1.0f)
                                    .scaleY(1.0f)
                                    .alpha(1.0f)
                                    .setDuration(1500)
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {

                                            nameTextView.animate()
                                                    .alpha(1.0f)
                                                    .setDuration(800)
                                                    .setListener(new Animator.AnimatorListener() {
                                                        @Override
                                                        public void onAnimationStart(Animator animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animator animation) {

                                                            // The button is made visible before its alpha is
                                                            // animated, because an INVISIBLE view is not drawn.
                                                            exploreButton.setVisibility(View.VISIBLE);
                                                            exploreButton.animate()
                                                                    .alpha(1.0f)
                                                                    .setDuration(400)
                                                                    .start();

                                                        }

                                                        @Override
                                                        public void onAnimationCancel(Animator animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animator animation) {

                                                        }
                                                    }).start();
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {
                                        }
                                    }).start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();

        }
    }
}
