/*
 * A floating icon view: a FrameLayout holding one ImageView that opens a FloatDialog2023 when
 * tapped, and that slides part of the way toward a screen edge or back under animation. The dialog
 * is built on the first tap and kept. The two hide methods and showAnimator share one AnimatorSet
 * field, so each new slide cancels a started one before replacing it. showIcon cancels that same
 * set and animates from the icon's live offset back to zero. A touch listener given to the view is
 * also put on the icon, so touches reach the caller's listener wherever they land.
 */
package com.talroto.sdk.gamesdk.module.float_view_old;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talroto.sdk.gamesdk.module.floatView.FloatDialog2023;
import com.talroto.sdk.msdk.utils.LayoutUtil;

public final class FloatWindowView extends FrameLayout {

    private Context mContext;
    private ImageView mFloatIcon;
    private final int mIconResId;
    private ObjectAnimator translateAnimation = null,translateAnimationShow=null;
    private AnimatorSet animatorSet;
    private AnimatorSet animatorSetShow;
    private Dialog dialog;

    public FloatWindowView(Context context) {
        this(context, null);
    }

    public FloatWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatWindowView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The drawable is looked up by name at runtime, so the id stays fixed for the life of the
        // view.
        mIconResId = LayoutUtil.getIdByName("sim_float_button_icon","drawable",context);
        mFloatIcon = new ImageView(context);
        mFloatIcon.setImageResource(mIconResId);
        mFloatIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once and reused, so every later tap shows the same instance.
                if (dialog == null) {
                    dialog = new FloatDialog2023(context);
                }
                dialog.show();
            }
        });
        addView(mFloatIcon);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
        // The icon has a click listener, which makes it consume its own touches, so a listener set
        // only on the frame would miss touches that land on the icon.
        mFloatIcon.setOnTouchListener(l);
    }

    public boolean isSupportGesture() {
        // Returns false while the icon is INVISIBLE or GONE, as well as when it is absent.
        return mFloatIcon != null && mFloatIcon.getVisibility() == VISIBLE;
    }

    /**
     * Restores full opacity and slides the icon from its current offset back to zero almost at
     * once (10 ms after a 1 ms delay).
     */
    public void showIcon() {
        if (mFloatIcon != null) {
            setAlpha(1.0f);

            // A hide slide still waiting or running is cancelled, and the show starts from the
            // live translation, so it is reversed from wherever the icon stands.
            if (animatorSet!=null && animatorSet.isStarted()){
                animatorSet.cancel();
            }
            translateAnimationShow = ObjectAnimator.ofFloat(mFloatIcon,"translationX",mFloatIcon.getTranslationX(),0);

            animatorSetShow = new AnimatorSet();

            animatorSetShow.setTarget(mFloatIcon);
            animatorSetShow.playTogether(translateAnimationShow);
            animatorSetShow.setDuration(10);
            animatorSetShow.setStartDelay(1);
            animatorSetShow.start();
        }
    }

    public void hideIconLeft() {
        if (mFloatIcon != null) {
            // slide two thirds of the icon off the left edge
            translateAnimation = ObjectAnimator.ofFloat(mFloatIcon,"translationX",0,0-mFloatIcon.getMeasuredWidth()*2/3);
            // The field is about to be overwritten, so a started set must be cancelled here or it
            // would keep running against the new one.
            if (animatorSet!=null && animatorSet.isStarted()){
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            animatorSet.setTarget(mFloatIcon);
            animatorSet.playTogether(translateAnimation);
            animatorSet.setDuration(200);
            // The icon stays in place for 3 s before the 200 ms slide. A started set counts as
            // started during this delay, so showIcon or a new hide within those 3 s cancels it.
            animatorSet.setStartDelay(3000);
            animatorSet.start();
        }
    }

    public void hideIconRight() {
        if (mFloatIcon != null) {
            // slide two thirds of the icon off the right edge
            translateAnimation = ObjectAnimator.ofFloat(mFloatIcon,"translationX",0,mFloatIcon.getMeasuredWidth()*2/3);
            if (animatorSet!=null && animatorSet.isStarted()){
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            animatorSet.setTarget(mFloatIcon);
            animatorSet.playTogether(translateAnimation);
            animatorSet.setDuration(200);
            animatorSet.setStartDelay(3000);
            animatorSet.start();
        }

    }

    /**
     * The caller supplies the animator, but the set's 200 ms duration overrides the animator's own
     * duration. It still waits 3 s and replaces any started slide in the same way as the hide
     * methods.
     */
    public void showAnimator(ObjectAnimator translateAnimation) {
        if (animatorSet!=null && animatorSet.isStarted()){
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.setTarget(mFloatIcon);
        animatorSet.playTogether(translateAnimation);
        animatorSet.setDuration(200);
        animatorSet.setStartDelay(3000);
        animatorSet.start();
    }
}
