/*
 * Animates a bitmap breaking apart into 225 circular particles. The constructor samples a 15 by 15
 * grid of pixel colors, and createParticle gives each particle a random size, velocity, arc, start
 * point near the center of the bounds, and fade window. The animated value runs from 0 to 1.4. The
 * owning view calls drawFrame on each draw; drawFrame moves and paints the particles, then
 * invalidates the view to get the next frame.
 */
package com.solmelix.uitl;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

public class ExplosionAnimator extends ValueAnimator {

    private static final Interpolator interpolator = new AccelerateInterpolator(0.6f);
    /**
     * 64 * 16 = 1024 ms.
     */
    static long defaultDuration = 64 * 16;
    private static final float maxRadius = ExplosionUtils.dp2Px(5);
    /**
     * Start points are spread up to 10dp either side of the center of the bounds on both axes.
     */
    private static final float spreadX = ExplosionUtils.dp2Px(20);
    private static final float minRadius = ExplosionUtils.dp2Px(2);
    private static final float tinyRadius = ExplosionUtils.dp2Px(1);

    private class Particle {
        float startX, startY;
        float x, y;
        int color;

        float velocityX, velocityY;
        float radius, endRadius;
        float alpha;

        /**
         * These are the fractions of the timeline, at its start and at its end, during which the
         * particle is hidden.
         */
        float fadeStart, fadeEnd;
        float curveB, curveA;

        /**
         * For example, with fadeStart 0.1 and fadeEnd 0.2, a factor of 0.7 gives f = 0.5, which
         * maps to (0.5 - 0.1) / 0.7 ≈ 0.571 and so x ≈ 0.8 with full alpha. A factor of 1.26 gives
         * f = 0.9, which is past 0.8, so the particle is hidden.
         */
        public void update(float factor) {
            float f = factor / 1.4f;
            if (f < fadeStart || f > 1f - fadeEnd) {
                alpha = 0f;
                return;
            }

            f = (f - fadeStart) / (1f - fadeStart - fadeEnd);
            float x = f * 1.4f;
            if (f < 0.7f) {
                alpha = 1;
            } else {
                alpha = 1f - (f - 0.7f) / (1f - 0.7f);
            }

            this.x = startX + velocityX * x;
            float y = velocityX * x;
            // With the curve values from createParticle, this works out to startY - 4 * velocityY
            // * x * (1 - x). The particle rises to velocityY above its start at x = 0.5, is back
            // at startY at x = 1, and then falls below it.
            this.y = (float) (startY - curveB * Math.pow(y, 2)) - y * curveA;

            // Grows linearly from minRadius to endRadius at x = 1, and keeps going past it up to x
            // = 1.4.
            radius = minRadius + (endRadius - minRadius) * x;
        }

    }

    public ExplosionAnimator(View container, Bitmap bitmap, Rect bound) {
        // bounds must be set before the loop, because createParticle reads it.
        this.bounds = new Rect(bound);
        particles = new Particle[225];

        Random random = new Random(System.currentTimeMillis());
        // Dividing by 17 and sampling at positions 1 to 15 skips the edge strips. For example, a
        // bitmap 170 px wide gives w = 10 and samples x = 10 to 150.
        int w = bitmap.getWidth() / 17;
        int h = bitmap.getHeight() / 17;
        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 15; j++) {
                particles[i * 15 + j] = createParticle(bitmap.getPixel((j + 1) * w,
                        (i + 1) * h), random);
            }
        }

        this.view = container;
        // The range 0 to 1.4 matches the division by 1.4 in Particle.update.
        setFloatValues(0, 1.4f);
        setInterpolator(interpolator);
        setDuration(defaultDuration);
    }

    private Particle createParticle(int color, Random random) {
        Particle particle = new Particle();
        particle.color = color;

        particle.radius = minRadius;
        // About 20% of particles end between minRadius and maxRadius; the rest end between
        // tinyRadius and minRadius.
        if (random.nextFloat() < 0.2f) {
            particle.endRadius = minRadius + (maxRadius - minRadius) * random.nextFloat();
        } else {
            particle.endRadius = tinyRadius + (minRadius - tinyRadius) * random.nextFloat();
        }

        float r = random.nextFloat();
        // The base vertical speed is 20% to 38% of the bounds' height; when r ≥ 0.2, up to 20%
        // more is added.
        particle.velocityY = bounds.height() * (0.20f + random.nextFloat() * 0.18f);
        if (r >= 0.2f) {
            particle.velocityY += particle.velocityY * 0.2f * random.nextFloat();
        }

        // The horizontal speed is up to ±90% of the height. It is scaled by 0.6 for r in [0.2,
        // 0.8) and by 0.3 for r ≥ 0.8, so only r < 0.2 keeps the full spread.
        particle.velocityX = bounds.height() * (random.nextFloat() - 0.5f) * 1.8f;
        if (r >= 0.2f) {
            particle.velocityX *= r < 0.8f ? 0.6f : 0.3f;
        }

        // These two values make the vertical path a parabola in the horizontal travel, with its
        // peak halfway along.
        particle.curveA = 4f * particle.velocityY / particle.velocityX;
        particle.curveB = -particle.curveA / particle.velocityX;
        particle.startX = particle.x = bounds.centerX() + spreadX * (random.nextFloat() - 0.5f);
        particle.startY = particle.y = bounds.centerY() + spreadX * (random.nextFloat() - 0.5f);

        particle.fadeStart = random.nextFloat() * 0.14f;

        particle.fadeEnd = random.nextFloat() * 0.4f;

        particle.alpha = 1f;
        return particle;
    }

    private Rect bounds;
    private Particle[] particles;
    private Paint paint = new Paint();
    private View view;

    public boolean drawFrame(Canvas canvas) {
        if (!isStarted()) {
            return false;
        }

        for (Particle part : particles) {
            // The value is read as a Float, which holds because setFloatValues is used. Every
            // particle is moved before it is drawn.
            part.update((Float) getAnimatedValue());
            if (part.alpha > 0f) {
                paint.setColor(part.color);
                // The particle's fade is multiplied into the sampled pixel's own alpha.
                paint.setAlpha((int) (Color.alpha(part.color) * part.alpha));
                canvas.drawCircle(part.x, part.y, part.radius, paint);
            }
        }

        // This invalidation drives every later frame. Once the animator stops, drawFrame returns
        // false and does not ask again.
        view.invalidate();
        return true;
    }

    @Override
    public void start() {
        super.start();
        // Only the bounds are invalidated here, just enough to trigger the first onDraw.
        view.invalidate(bounds);
    }

}
