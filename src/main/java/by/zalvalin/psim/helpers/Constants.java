/*
 * Holds the application title as one shared string constant.
 */
package by.zalvalin.psim.helpers;

public class Constants {

  public static final String TITLE = "PokerStars Image Manager v1.0b by Example Author";
}
