package com.nokia.wtk.diagnostics.gui.log;

/**
 * <p>
 *
 * A message is a pretty simple description of an event. The way it is rendered
 * can vary so it is described to the outside world in terms of a number of
 * levels: a title, a subtitle, a time and some report content. An application
 * may choose to set or not set any and all of these when creating a report.
 * Viewers may choose to implement view hierarchies, collapsing where no
 * real information is presented at a level that the viewing entity does not
 * care about.
 *
 */
class Message
{

  /**
   * The minimum supported viewing level.
   */
  public final static int MIN_VISIBILITY = 0;

  /**
   * The maximum supported viewing level.
   */
  public final static int MAX_VISIBILITY = 3;

  /**
   * The default viewing level.
   */
  public final static int DEFAULT_VISIBILITY = MIN_VISIBILITY;

  // Default viewing level for new messages (shared across all messages)
  // unless specifically overridden.
  private static int defaultViewingLevel__ = DEFAULT_VISIBILITY;

  /**
   * Static method to override the default level at which messages should
   * display on creation. The level is not validated.
   * <p>
   *
   * @param level
   * The maximum level at which to view messages on creation.
   */
  static void setDefaultViewingLevel(final int level)
  { defaultViewingLevel__ = level; }

  /**
   * This value is read each time getViewingLevel runs and is never copied into a message.
   */
  static int getDefaultViewingLevel()
  { return defaultViewingLevel__; }

  // Descriptions of individual levels of the message structure
  private String level0_, level1_, level2_, level3_;

  // Rendering of the view, default to defaultViewingLevel__
  private int viewingLevel_ = -1;

  /**
   * Create a new message. The arguments allow variation in depth of the
   * description of the message ranging from a one liner to hierarchy of
   * elements.
   *
   * @param level0 The description of level 0
   * (taken to be "the whole thing")
   * @param level1 The description of level 1
   * @param level2 The description of level 2
   * @param level3 The description of level 3
   */
  Message(
      final String level0,
      final String level1,
      final String level2,
      final String level3)
  {
    super();
    level0_ = level0;
    level1_ = level1;
    level2_ = level2;
    level3_ = level3;
  }

  /**
   * Set the viewing level of the message.
   */
  public void setViewingLevel(final int level)
  { viewingLevel_ = level; }

  /**
   * Get the viewing level of the message. Returns the default viewing level
   * if none has been set.
   */
  public int getViewingLevel()
  {
    // -1 marks "not set". Such messages follow later changes to the shared default instead of
    // keeping the value at creation time.
    if (viewingLevel_ == -1)
    { return Message.getDefaultViewingLevel(); }
    return viewingLevel_;
  }


  /**
   * Get the description for a given level, or an empty string for an
   * unknown level.
   *
   * @param level
   * The level value from [MIN_VISIBILITY..MAX_VISIBILITY].
   */
  String getLevelString(final int level)
  {
    // Out-of-range levels give "" instead of an exception, and a null level string is returned as
    // is. MessageLogView.addNode stops at the first null or empty level.
    switch (level)
    {
      case 0:
          return level0_;
      case 1:
          return level1_;
      case 2:
          return level2_;
      case 3:
          return level3_;
      default:
          return "";
    }
  }

}
