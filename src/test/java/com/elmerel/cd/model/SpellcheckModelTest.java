/*
 * Feeds three queries to a new spellcheck model and records the order of the messages it
 * broadcasts. One listener, registered for both the incorrect and the correct message, hears them.
 */
package com.elmerel.cd.model;

import static org.junit.Assert.assertEquals;

import com.elmerel.cd.message.SearchQuerySpelledCorrectly;
import com.elmerel.cd.message.SearchQuerySpelledIncorrectly;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The spell check of the search field, with the dictionary the build makes from the sample words.
 */
public class SpellcheckModelTest {

  @Test
  public void misspeltWordIsFlaggedAndItsCorrectionClearsTheFlag() {
    final List heard = new ArrayList();
    MessageListener listener = new MessageListener() {
      public void handleMessage(Message msg) {
        // Each message is recorded as a word, so the order can be compared as a list.
        heard.add(msg instanceof SearchQuerySpelledIncorrectly ? "incorrect" : "correct");
      }
    };
    Broadcaster.get().registerListener(SearchQuerySpelledIncorrectly.INSTANCEOF, listener);
    Broadcaster.get().registerListener(SearchQuerySpelledCorrectly.INSTANCEOF, listener);

    SpellcheckModel model = new SpellcheckModel();
    model.setQuery("Elephant herd in Lisbon");
    model.setQuery("elephant herd in Lisbonn");
    model.setQuery("elephant herd");
    // Exactly two messages are expected: "Lisbonn" gives incorrect and dropping it gives correct,
    // while the first, correctly spelt query is expected to give none.
    assertEquals(Arrays.asList(new String[] { "incorrect", "correct" }), heard);
  }
}
