package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.device.runtime.PhoneIndicatorListener;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * The <code>AnimatedIndicator</code> class is used by phone runtime
 * implementations to display phone status animations.  When at least
 * one listener is registered for a given indicator, the indicator
 * begins animation.
 *
 * @see com.nokia.wtk.device.runtime.PhoneIndicator
 */

public class AnimatedIndicator extends BasicIndicator {
  // - Animation:
  private Animation animation;
  /**
   * The width of the animation (in pixels).
   */
  private int width;
  /**
   * The height of the animation (in pixels).
   */
  private int height;
  /**
   * Frames scaled to width x height. The array is created on first render with one slot per
   * animation frame, and slots are filled as frames are first drawn.
   */
  private BufferedImage[] frameImages;
  
  /**
   * The current animation thread, or <code>null</code> when animation
   * has been paused.
   */
  private AnimationThread animationThread;
  
  // - Event notification.
  private Runnable notifier;
  /**
   * True while a Notifier is queued on the event dispatch thread and has not yet run. It is
   * guarded by this indicator's lock, so at most one notification is pending however many frames
   * pass.
   */
  private boolean notifierRunning;
  
  public AnimatedIndicator(Animation animation, int width, int height) {
    this.animation    = animation;
    this.width        = width;
    this.height       = height;
  }
  
  public int getWidth() {
    return width;
  }
  
  public int getHeight() {
    return height;
  }
  
  public void addIndicatorListener(PhoneIndicatorListener listener) {
    // Animation starts only for the first listener. The check runs before registering, so
    // hasListeners still reflects the old state.
    if (!hasListeners()) {
      startAnimation();
    }
    super.addIndicatorListener(listener);
  }

  public void removeIndicatorListener(PhoneIndicatorListener listener) {
    // Removing first, then checking, stops the thread exactly when the last listener is gone.
    super.removeIndicatorListener(listener);
    if (!hasListeners()) {
      stopAnimation();
    }
  }
  
  public void render(Graphics2D context, int x, int y) {
    // The field is read once because stopAnimation may set it to null from another thread between
    // the check and the use.
    AnimationThread animationThread0 = animationThread;
    if (animationThread0 != null) {
      BufferedImage frame = getImageAt(animationThread0.getCurrentFrameIndex());
      if (frame != null) {
        context.drawImage(frame, null, x, y);
      }
    }
  }
  
  private BufferedImage getImageAt(int index) {
    BufferedImage frame;
    
    if (frameImages == null) {
      frameImages = new BufferedImage[animation.getFrameCount()];
    }
    
    // A frame with no image is not cached, so each render asks the animation again and draws
    // nothing.
    if ((frame = frameImages[index]) == null) {
      ImageIcon icon = animation.getFrameImage(index);
      if (icon != null) {
        frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D context = frame.createGraphics();
        context.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                                 RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // Scales the whole icon onto the frame's corners. For example, a 16x16 icon drawn into a
        // 32x32 frame maps source corners 0..16 onto 0..32.
        context.drawImage(
          /* image */ icon.getImage(),
          /* screen coordinates */ 0, 0, width, height,
          /* image coordinates */  0, 0,
          icon.getIconWidth(), icon.getIconHeight(),
          /* observer */ null, /* bgcolor */ null
        );
        context.dispose();
        frameImages[index] = frame;
      }
    }
    return frame;
  }
  
  private void startAnimation() {
    AnimationThread animationThread0 = animationThread;
    // A new thread is created only when none is recorded, so at most one is current.
    if (animationThread0 == null) {
      animationThread = animationThread0 = new AnimationThread(this);
      animationThread0.start();
    }
  }
  
  private void stopAnimation() {
    AnimationThread animationThread0 = animationThread;
    if (animationThread0 != null) {
      // Clearing the field under the thread's monitor and notifying wakes a timed wait, so the
      // loop sees it is no longer current and exits.
      synchronized(animationThread0) {
        animationThread = null;
        animationThread0.notify();
      }
    }
  }

  // -----------------------------------------------------------------------
  // AnimationThread.
  // -----------------------------------------------------------------------
  
  /**
   * The <code>AnimationThread</code> runs the animation.  The thread
   * will terminate and animation will cease after the {@link
   * AnimatedIndicator#stopAnimation()} method is called.
   */
  
  private static class AnimationThread extends Thread {
    /**
     * The owning animated indicator.
     */
    private final AnimatedIndicator indicator;
    /**
     * The index of the frame currently displayed by the animation
     * thread.
     */
    private int currentFrameIndex;
    
    private AnimationThread(AnimatedIndicator indicator) {
      super("Animation");
      this.indicator    = indicator;
    }
    
    /**
     * Gets the index of the current animation frame.
     *
     * @return The current animation frame index (0..#frames-1).
     */
    
    int getCurrentFrameIndex() {
      return currentFrameIndex;
    }
    
    /**
     * The thread's run method.
     */
    
    public void run() {
      long dutyCycleStart, dutyCycleEnd, dutyCyclePeriod;
      int frameDuration;
      boolean frameChanged;
      
      dutyCycleStart = System.currentTimeMillis();
      // The loop ends once the indicator no longer points at this thread, so a stopped thread
      // exits even if a newer one has started.
      while (indicator.animationThread == this) {
        frameChanged = false;
        dutyCycleEnd = System.currentTimeMillis();
        frameDuration = indicator.animation.getFrameDuration(currentFrameIndex);
        // Catches up on every frame whose time has passed, so a late wakeup skips frames instead
        // of slowing the animation. For example, with 100 ms frames and 250 ms elapsed, two frames
        // advance and dutyCycleStart moves by 200. Durations must be positive; if all were zero
        // this loop would not end.
        while (dutyCycleStart + frameDuration <= dutyCycleEnd) {
          frameChanged = true;
          if (++currentFrameIndex >= indicator.animation.getFrameCount()) {
            currentFrameIndex = 0;
          }
          dutyCycleStart += frameDuration;
          frameDuration = indicator.animation.getFrameDuration(currentFrameIndex);
        }
        if (frameChanged) {
          // Loads the new frame's image on this thread, so the animation already holds it when the
          // event thread renders.
          indicator.animation.getFrameImage(currentFrameIndex);
          // Notify listeners.
          synchronized (indicator) {
            if (!indicator.notifierRunning) {
              indicator.notifierRunning = true;
              if (indicator.notifier == null) {
                indicator.notifier = indicator.new Notifier();
              }
              SwingUtilities.invokeLater(indicator.notifier);
            }
          }
        }
        // The next frame change is due at dutyCycleStart + frameDuration; only the remaining time
        // is waited.
        dutyCyclePeriod = dutyCycleStart + frameDuration;
        dutyCycleEnd    = System.currentTimeMillis();
        if (dutyCyclePeriod > dutyCycleEnd) {
          try {
            synchronized(this) {
              // Rechecked under the lock so a stop made after the loop test is not missed by
              // starting a wait.
              if (indicator.animationThread == this) {
                wait(dutyCyclePeriod - dutyCycleEnd);
              }
            }
          } catch(Exception exception) {}
        }
      }
    }
  }
  
  // -----------------------------------------------------------------------
  // Notifier.
  // -----------------------------------------------------------------------
  
  private class Notifier implements Runnable {
    public void run() {
      synchronized (AnimatedIndicator.this) {
        // The flag is cleared before firing so the animation thread can queue the next
        // notification while listeners run.
        notifierRunning = false;
      }
      fireIndicatorChanged(1);
    }
  }
}
