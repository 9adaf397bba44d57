package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.IOUtils;

import java.net.URL;
import java.util.Arrays;

import javax.swing.ImageIcon;

/**
 * The <code>Animation</code> class encapsulates an animation, which is a
 * sequence of images that are drawn one frame at a time.  Frames may be
 * given as resource names resolved relative to a specified class, or as
 * <code>URLs</code>.
 *
 * <p>Loading of frame images is done on-demand.
 *
 * @see com.nokia.wtk.device.runtime.util.AnimatedIndicator
 */

public class Animation {
  /**
   * Frame sources. An entry is set to null after its image fails to load, so that frame is never
   * read again.
   */
  private URL[] url;
  /**
   * Loaded frame images, filled on demand. Its length is the frame count.
   */
  private ImageIcon[] frame;
  /**
   * The frame durations for this animation, in milliseconds.
   */
  private int[] duration;
  
  /**
   * Constructs an animation from a set of resource names.
   *
   * @param context The base class used to load the image resources.
   * @param names The resource names of the frame images.
   * @param duration The duration (in milliseconds) for each frame.
   */
  
  public Animation(Class context, String[] names, int duration) {
    if (names.length == 0) {
      throw new IllegalArgumentException("zero length animation");
    }
    
    frame = new ImageIcon[names.length];
    url = new URL[names.length];
    
    for (int i = 0; i < names.length; i++) {
      // getResource returns null for a missing resource, and that frame then never has an image.
      url[i] = context.getResource(names[i]);
    }
    
    this.duration = new int[names.length];
    Arrays.fill(this.duration, duration);
  }
  
  /**
   * Constructs an animation from an array of URL objects.
   *
   * @param url The animation URLs.
   * @param frameDuration The frame duration (in milliseconds).
   */
  
  public Animation(URL[] url, int frameDuration) {
    if (url.length == 0) {
      throw new IllegalArgumentException("zero length animation");
    }
    this.url        = (URL[])ArrayUtils.clone(url);
    this.frame      = new ImageIcon[url.length]; 
    this.duration   = new int[url.length];
    Arrays.fill(this.duration, frameDuration);
  }
  
  /**
   * Constructs an animation from an array of URL objects.
   *
   * @param url The array of URL objects that make up the animation.
   * @param duration An array with the durations (in milliseconds) for 
   *        frame.
   * @throws IllegalArgumentException if the url array and duration array
   *        have different lengths or zero length.
   */
  
  public Animation(URL[] url, int[] duration) {
    // A length mismatch is reported before an empty animation.
    if (url.length != duration.length) {
      throw new IllegalArgumentException("array length mismatch");
    }
    if (url.length == 0) {
      throw new IllegalArgumentException("zero length animation");
    }
    this.url        = (URL[])ArrayUtils.clone(url);
    this.frame      = new ImageIcon[url.length]; 
    this.duration   = ArrayUtils.clone(duration);
  }
  
  /**
   * Gets the number of frames in the animation.
   *
   * @return The number of frames in the animation.
   */
  
  public int getFrameCount() {
    return frame.length;
  }
  
  /**
   * Gets an animation frame image.  If the image has not yet been
   * loaded, it is loaded and returned.
   *
   * @param index The frame index (0..#frames-1).
   * @return The frame image or <code>null</code>.
   */
  
  public ImageIcon getFrameImage(int index) {
    ImageIcon icon;
    
    // Cached frames are returned without locking. Misses go through the synchronized fetch, which
    // checks again so concurrent callers load a frame once.
    if (((icon = frame[index]) == null) && (url[index] != null)) {
      icon = fetchFrameImage(index);
    }
    return icon;
  }

  private synchronized ImageIcon fetchFrameImage(int index) {
    ImageIcon result;
    byte[] buffer;
    
    // Load the requested image.
    if (((result = frame[index]) == null) && (url[index] != null)) {
      // Any load failure clears the URL, so later calls return null without reading again.
      try {
        buffer = IOUtils.readURL(url[index]);
        result = new ImageIcon(buffer);
        frame[index] = result;
      } catch(Exception exception) {
        // Protect against future exceptions.
        url[index] = null;
      }
    }
    return result;
  }
  
  /**
   * Gets an animation frame duration.
   *
   * @param index The frame index (0..#frames-1).
   * @return The frame duration (in milliseconds).
   */
  
  public int getFrameDuration(int index) {
    return duration[index];
  }
}
