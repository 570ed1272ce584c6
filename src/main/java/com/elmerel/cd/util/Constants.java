package com.elmerel.cd.util;

/**
 * Pallet of various frequently useful constants.
 */
public interface Constants {

  /** &aelig; ligature. */
  char AELIG = (char)230;

  /** Middot character. */
  char MIDDOT = (char)183;

  /** Three consecutive dots. */
  String ELLIPSES = "...";

  /** The middot character followed by a space. */
  String MIDDOT_SPACE = MIDDOT + " ";
}
