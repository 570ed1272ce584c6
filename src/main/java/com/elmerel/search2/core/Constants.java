/*
 * Holds the library name strings used by the search code, along with two fixed groupings of them:
 * an array of types and a set of switched libraries. The class cannot be instantiated, and its
 * groupings are read through the two static getters.
 */
package com.elmerel.search2.core;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Lists all the logical search libraries supported by this search system.
 */

public class Constants {

	public static final String LIBRARY_SUBJECT_BROWSE = "subject-browse";
	public static final String LIBRARY_AOA_ARTICLE = "aoa-article";
	public static final String LIBRARY_AOA_MULTIMEDIA = "aoa-multimedia";
	public static final String LIBRARY_BSCHOOL_IGUIDE = "bschool-iguide";
	public static final String LIBRARY_BBOY = "bboy";
	public static final String LIBRARY_STANDARD = "standard";
	public static final String LIBRARY_EB = "eb";
	public static final String LIBRARY_EBC = "ebc";
	public static final String LIBRARY_EBI = "ebi";
	public static final String LIBRARY_EBK = "ebk";
	public static final String LIBRARY_EBK_ARTICLE = "ebk-article";
	public static final String LIBRARY_HISPANICA = "hispanica";
	public static final String LIBRARY_IGUIDE = "iguide";
	public static final String LIBRARY_OEC_IMAGE = "oec-image";
	public static final String LIBRARY_OEC_MULTIMEDIA = "oec-multimedia";
	public static final String LIBRARY_VASTVIDEO = "vastvideo";
	public static final String LIBRARY_LEARNING_MATERIALS_BRITANNICA = "lm-britannica";
	public static final String LIBRARY_LEARNING_MATERIALS_COMPTONS = "lm-comptons";
	public static final String LIBRARY_LEARNING_MATERIALS_ELEMENTARY = "lm-elementary";
	public static final String LIBRARY_MW_QUOTATIONS = "mw-quote";
	
	public static final String LIBRARY_BOLJ_ALL = "BOLJ_ALL";
	public static final String LIBRARY_BOLJ_RG = "BOLJ_RG";
	public static final String LIBRARY_BOLJ_MB = "BOLJ_MB";
	public static final String LIBRARY_BOLJ_JB = "BOLJ_JB";

	public static final String LIBRARY_SPANISH_ELEMENTARY_ARTICLE = "SpanishElementary.Article";
	public static final String LIBRARY_SPANISH_ELEMENTARY_MULTIMEDIA = "SpanishElementary.Multimedia";

    public static final String LIBRARY_ANNALS = "annals";
    public static final String LIBRARY_ANNALS_IMAGE = "annals-image";
    public static final String LIBRARY_ANNALS_VIDEO = "annals-video";

	// filter libraries
	public static final String LIBRARY_IMAGE = "image";
	public static final String LIBRARY_MEDIA = "media";
	// the list of switched libraries
	private static final String[] _SWITCHED_LIBRARIES;

	/**
	 * The private constructor stops instances from being made, so only the static members are
	 * used.
	 */
	private Constants() {
	}

	/**
	 * The string constants are compile-time constants, so they already hold their values when this
	 * block fills the array.
	 */
	static
	{
		// Holds five libraries; the trailing comma is legal in a Java array initializer.
		_SWITCHED_LIBRARIES = new String[]
		{
			LIBRARY_OEC_IMAGE,
			LIBRARY_LEARNING_MATERIALS_BRITANNICA,
			LIBRARY_LEARNING_MATERIALS_COMPTONS,
			LIBRARY_LEARNING_MATERIALS_ELEMENTARY,
			LIBRARY_MW_QUOTATIONS,
		};
	}

	// the array below has all the types, in alpha order
	private static final String[] ALL_TYPES = new String[] 
		{
		LIBRARY_AOA_ARTICLE,
		LIBRARY_AOA_MULTIMEDIA,
		LIBRARY_BSCHOOL_IGUIDE,
		LIBRARY_EB, LIBRARY_EBC,
		LIBRARY_EBI,
		LIBRARY_EBK,
		LIBRARY_EBK_ARTICLE,
		LIBRARY_IGUIDE,
		LIBRARY_OEC_IMAGE,
		LIBRARY_OEC_MULTIMEDIA,
		LIBRARY_VASTVIDEO,
		};

	/**
	 * Returns the shared array itself rather than a copy, so any element a caller overwrites is
	 * seen by every later caller.
	 */
	static public String[] getAllTypes() {
		return ALL_TYPES;
	}

	/**
	 * Builds a new set on each call, so callers may change it without touching the array; any
	 * duplicate names would collapse into one entry.
	 */
	static public Set getSwitchedLibraries()
	{
		return new HashSet(Arrays.asList(_SWITCHED_LIBRARIES));
	}

}
