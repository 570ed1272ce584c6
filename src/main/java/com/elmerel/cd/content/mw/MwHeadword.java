package com.elmerel.cd.content.mw;

import com.elmerel.io.CharacterFilter;
import com.elmerel.io.CharacterFilterFactory;
import com.elmerel.io.SimpleRange;
import com.elmerel.io.UnknownCharacterException;

import java.util.StringTokenizer;

import org.apache.log4j.Category;

/**
 * Represents a headword from an entry in the Merriam-Webster DTD.  Provides
 * functionality for setting the headword in a decent search-and-display-friendly
 * format.  
 * 
 * Also, some headwords are provided as a Key and a Stem, not just as a simple word.
 * For example:
 * 
 *   <HW><HK>-ling</HK><HS>gui*nea flow*er</HS></HW>
 * 
 * When the key starts with a hyphen and the stem does not, the headword is built
 * from the stem syllables preceding the last stem syllable that starts with a
 * prefix of the key's first syllable, followed by the key without its hyphen.
 * 
 */
public class MwHeadword {

    private static Category _LOG = Category.getInstance(MwHeadword.class);
    private static CharacterFilter _SORT_FILTER;
    

    private String _headword;
    
    public MwHeadword(String headword) {
        if (_LOG.isDebugEnabled()) {
            _LOG.debug("Incoming headword: '" + headword + "'");
        }
        // Middle dots are turned into '*' first so that setHeadword strips both forms of
        // separator.
        headword = normalizeSeparators(headword);
        setHeadword(headword);        
    }
 
    public MwHeadword(String headword, String stem) {
        if (_LOG.isDebugEnabled()) {
            _LOG.debug("Incoming headword: '" + headword + "', stem '" + stem + "'");
        }
        // normalize chars in arguments
        String actualHeadword = normalizeSeparators(headword);
        String actualStem = normalizeSeparators(stem);
        // if the headword is expressed with key/stem, and occurs at
        // the end/beginning of the headword, and it doesn't occur at
        // the beginning/end of the stem, then we need to insert it
        // according to the rules stated in the class description.
        
        if (actualHeadword.startsWith("-")
            &&
            !stem.startsWith("-")) {
            
            // get variables we need
           StringTokenizer tail = new StringTokenizer(actualHeadword.substring(1), "*");
           // The key, without its hyphen, and the stem are both split on '*' into syllables.
           StringTokenizer head = new StringTokenizer(actualStem, "*");
            
           String firstTailSyllable = tail.nextToken();
           // loop through the syllables of the head
           int currentSyllable = 0;
           int lastPossibleMatchingSyllable = 0;
           while (head.hasMoreTokens()) {
                String syllable = head.nextToken();            
                currentSyllable++;
               // Any matching prefix includes the first letter, so a syllable matches exactly when
               // it starts with the key's first character.
               for (int i = firstTailSyllable.length(); i > 0; i--) {
                    // for each letter from last to 1st, think about
                   // matching syllables.
                   _LOG.debug("Comparing " + syllable + " " + firstTailSyllable.substring(0, i));
                   if (syllable.startsWith(firstTailSyllable.substring(0, i))) {
                        // found a match... just keep updating the value we'll
                       // remember
                       lastPossibleMatchingSyllable = currentSyllable;
                       break;
                   }
               }
            }
            // now we know the syllable to replace. 
            _LOG.debug("Think we need to replace syllable " + lastPossibleMatchingSyllable);
            // StringTokenizer cannot rewind, so a fresh one is needed for the second pass.
            head = new StringTokenizer(actualStem, "*");  // reset the tokenizer
            StringBuffer result = new StringBuffer();
            int syllableIndex = 1;
            // Only the syllables before the matched one are kept. For key "-ness" and stem
            // "hap*pi*ness", syllable 3 matches, so "hap" and "pi" are kept, giving "happiness".
            // With no match, only the key remains.
            while (head.hasMoreTokens() && syllableIndex < lastPossibleMatchingSyllable) {
                String syllable = head.nextToken();
                _LOG.debug("Appending " + syllable);
                result.append(syllable);
                syllableIndex++;
            }
            // okay, we've got the root in the result.  Now we should add the key without
            // its initial dash.
            result.append(actualHeadword.substring(1));
            actualHeadword = result.toString();
        }
        
        setHeadword(actualHeadword);        
    }

    /**
     * Replace best-practices syllable separators ("&middot;") with
     * asterisks so it's easier to manipulate them with String utilities.
     * 
     * @param word
     * @return the word with asterisks in place of interpunct separators.
     */
    private String normalizeSeparators(String word) {
        // Only the literal U+00B7 character is converted. Entity text such as "&middot;" is left
        // as it is.
        return word.replaceAll("\u00b7", "*");
    }
    
    /**
     * Remove syllable separators (represented in our DTD with asterisks).
     * Note that this method does NOT take in the unicode separator
     * char that might appear directly as unicode chars vs. entities &middot;
     * 
     * @param word - The word to remove the IPAs from
     * 
     * @return The word, minus the IPA separators.
     */
    private String removeSeparators(String word) {
        return word.replaceAll("\\*", "");
    }
    
    /**
     * Remove homograph tags from RFs.
     * 
     * @param word
     * @return the word, with homograph tags removed.
     */
    private String removeHomographTags(String word) {
        // The reluctant match removes each tag separately, so "a<hg>1</hg>b<hg>2</hg>" becomes
        // "ab" instead of losing the "b".
        return word.replaceAll("<hg>.*?</hg>", "");
    }
    
    
    /**
     * Set the headword, performing separator-removal
     * 
     * @param headword
     */
    private void setHeadword(String headword) {
        // remove syllable separators (but not entity-coded syllable separators)        
        _headword = removeSeparators(headword);
        // remove homograph tags,
        _headword = removeHomographTags(_headword);
        
        if (_LOG.isDebugEnabled()) {
          _LOG.debug("Headword recorded as '" + _headword + "'");
        }
    }
    
    /**
     * Get the (text of the) headword.  This could certainly be proper-cased, but
     * in this implementation we're just setting and returning what we got from the
     * other side. 
     * 
     * @return The Headword.
     */
    public String getHeadword() {
        return _headword;
    }
    
    /**
     * Get the Headword normalized for sorting/searching.  This method removes
     * spaces, most punctuation, and transliterates common diacritics.  *Native 
     * language* collating is a topic that hasn't been tackled yet in this 
     * implementation.
     * 
     * @return the sort headword
     */
    public String getSortHeadword() throws Exception {
        return getSortHeadword(_headword);
    }
    
    /**
     * Return the given word in "sort headword" format.
     * 
     * @param word
     * @return the word in sort headword format
     * @throws Exception
     */
    public static String getSortHeadword(String word) throws Exception {
        // The word is lowercased, each character is transliterated (unknown characters become
        // '_'), each run of non-word characters becomes one '_', and one '_' is trimmed from each
        // end. For example, a filtered "rock 'n' roll!" becomes "rock_n_roll".
        String result = word.toLowerCase();
        StringBuffer buff = new StringBuffer();
        CharacterFilter filter = getSortFilter();
        char[] chars = result.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            try {
                buff.append(filter.filterCharacter(c));
            } catch (UnknownCharacterException uce) {
                // Note, we should run a utility to determine which 
                // unique characters that we couldn't transliterate.
                _LOG.warn("Replaced unrecognized character " + ((int)c) + " with '_'");
            	buff.append("_");
            }
    	}
        result = buff.toString();
        result = result.replaceAll("\\W+", "_");
        // The trims below remove at most one underscore from each end.
        if (result.startsWith("_")) {
            result = result.substring(1);
        }
        if (result.endsWith("_")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Returns the Sortable form of this headword's first character 
     * 
     * @return The uppercase String of the first character, '0' for digits
     */
    public String getSortLetter() throws Exception {
        // An empty sort headword makes charAt throw StringIndexOutOfBoundsException. A first
        // character that is neither a letter nor a digit throws IllegalStateException.
        char c = getSortHeadword().charAt(0);
        if (Character.isDigit(c)) {
            return "0";
        } else if (Character.isLetter(c)) {
            return Character.toString(c).toUpperCase();
        } else {
            throw new IllegalStateException("Invalid sort headword starting character: " + c);
        }
    }
    
    /**
     * Return the CharacterFilter instance used for generating sort headwords.
     * 
     * @return a CharacterFilter instance which will transliterate characters into an
     * ascii representation.  May return null.
     * 
     * @throws Exception if the CharacterFilter cannot be retrieved for any reason.
     */
    private static CharacterFilter getSortFilter() throws Exception {
        // The filter is created on first use and then shared by all instances through the static
        // field.
        if (_SORT_FILTER == null) {
            _SORT_FILTER = CharacterFilterFactory.getInstance().getCharacterFilter(
                    CharacterFilterFactory.ASCII,
                    SimpleRange.ASCII_RANGE);
        } 
        return _SORT_FILTER;
    }   

    public String toString() {
        return new StringBuffer().append("MwHeadword[").append(getHeadword()).append("]").toString();
    }
}
