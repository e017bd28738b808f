/*
 * A full-size overlay view that hosts ExplosionAnimators and draws them. attach places it over an
 * activity's content. explodeView shakes a view, shrinks and fades it, takes a snapshot of it, and
 * starts an explosion over its enlarged rectangle. onDraw hands the canvas to each active
 * animator, which keeps invalidating this view. A finished animator removes itself from the list
 * and calls finishListener.
 */
package com.solmelix.uitl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ExplosionField extends View {

    /**
     * Active animators, added before start and removed when they end; all of this happens on the
     * UI thread.
     */
    private List<ExplosionAnimator> explosions = new ArrayList<>();
    /**
     * Horizontal and vertical growth of the explosion rectangle, 32dp on each side.
     */
    private int[] padding = new int[2];

    /**
     * Called once for each explosion that ends.
     */
    Callback finishListener;

    public ExplosionField(Context context) {
        super(context);
        initPadding();
    }

    public ExplosionField(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPadding();
    }

    public ExplosionField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPadding();
    }

    public static ExplosionField attach(Activity a) {
        ViewGroup rootView = (ViewGroup) a.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField explosionField = new ExplosionField(a);
        // Added last with MATCH_PARENT, so it covers and is drawn above the existing content.
        rootView.addView(explosionField, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return explosionField;
    }

    private void initPadding() {
        Arrays.fill(padding, ExplosionUtils.dp2Px(32));
    }

    /**
     * Explode bitmap in a rectangle region
     */
    public void addExplosion(Bitmap b, Rect bound, long startDelay, long duration) {
        // Passing this view lets drawFrame invalidate the field.
        final ExplosionAnimator animator = new ExplosionAnimator(this, b, bound);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                explosions.remove(animation);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i("aa", "=======onAnimationEnd======");
                // Animator also calls onAnimationEnd after a cancel, so the listener fires in that
                // case as well.
                if (finishListener != null)
                    finishListener.run();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setStartDelay(startDelay);
        // This replaces the defaultDuration set in the animator's constructor.
        animator.setDuration(duration);
        // Added before start so that the first draw, triggered by start's invalidate, finds the
        // animator.
        explosions.add(animator);
        animator.start();
    }

    /**
     * Explode specific view
     */
    public void explodeView(final View v) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);

        int[] location = new int[2];
        this.getLocationOnScreen(location);
        // Subtracting the field's on-screen position measures the rectangle from the field's
        // top-left.
        r.offset(-location[0], -location[1]);

        // A negative inset enlarges the rectangle; for example, 100 by 50 becomes 164 by 114 when
        // 32dp is 32px.
        r.inset(-padding[0], -padding[1]);

        final ValueAnimator va = ValueAnimator.ofFloat(0f, 1f).setDuration(150);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            Random random = new Random();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame of the 150 ms shake moves the view randomly by up to ±2.5% of its
                // size.
                v.setTranslationX((random.nextFloat() - 0.5f) * v.getWidth() * 0.05f);
                v.setTranslationY((random.nextFloat() - 0.5f) * v.getHeight() * 0.05f);
            }
        });

        va.start();

        // The shrink starts after 100 ms, so the snapshot below is taken while the view is still
        // at full size, and the explosion begins at that same moment.
        v.animate().setDuration(150).setStartDelay(100).scaleX(0f).scaleY(0f).alpha(0f).start();
        addExplosion(ExplosionUtils.createBitmapFromView(v), r, 100, ExplosionAnimator.defaultDuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ExplosionAnimator animator : explosions) {
            animator.drawFrame(canvas);
        }
    }

    public void setOnExlosionFieldFinshiLinsenlener(Callback c) {
        finishListener = c;

    }

}
