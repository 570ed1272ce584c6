/*
 * Builds one HTML page for an atlas geography from an AtlasDisplayIdentifier. getContentElement
 * stores the request's identifier, library string and theme-name map in fields. getAtlasPage then
 * resolves the geography through the library's content bundle and assembles the head, a header
 * with subheading and links, a form of geography drop-downs, a fixed toolbar, a row of theme tabs
 * and the chosen map. The helpers all read these shared fields, so getContentElement must run
 * before any of them, and themeFromURL, set through its own setter, is not reset between requests.
 * The library string picks the subheading, the article attribute code and the tab image names.
 */
package com.elmerel.cd.atlas.content;

import com.elmerel.atlas.beans.AtlasContentIdentifier;
import com.elmerel.atlas.beans.DbAtlasContentFactory;
import com.elmerel.atlas.beans.GeogType;
import com.elmerel.atlas.beans.Theme;
import com.elmerel.cd.atlas.model.AtlasModel;
import com.elmerel.cd.content.oec.factories.BaseHtmlContentFactory;
import com.elmerel.cd.identifiers.AtlasDisplayIdentifier;
import com.elmerel.cd.model.Library;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.Cid2UrlConverter;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.AtlasIdentifier;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * Each getContentElement call overwrites the per-request state in the fields below. The page
 * helpers read those fields rather than taking parameters.
 */
public class AtlasHtmlContentFactory extends BaseHtmlContentFactory {
	
	/**
	 * Built anew in every getContentElement call; both setGeogObject overloads compare the
	 * requested geography with the one this model reports.
	 */
	private AtlasModel _model;
	/**
	 * Source-type string that the code tests against "EB", "STANDARD", "EBI" and "EBK". It names
	 * the content bundle, is copied into every generated link, and picks the per-library text,
	 * codes and image names.
	 */
	private String _library;
	/**
	 * The resolved geography whose themes, maps and id fill the page. Only setGeogObject(GeogType)
	 * assigns it.
	 */
	private GeogType _geog;
    /**
     * Current theme, reset to the geography's default whenever the geography changes. getMapHtml
     * falls back to it when no positive URL theme is set.
     */
    private Theme _theme;
	/**
	 * Geography identifier taken from displayId. Its name titles the page, and its id drives the
	 * capital-territory test and the article lookup.
	 */
	private AtlasContentIdentifier acid = null;
	/**
	 * Kept so that getThemeHtml can turn it back into a link for each theme tab.
	 */
	private AtlasDisplayIdentifier displayId = null;
	/**
	 * Maps a theme type to the name fragment used in tab image file names, and is rebuilt by
	 * createThemeNameMap on each request.
	 */
	private Map _themeTypeToNameMap;
	/**
	 * 9999 means no theme was passed in the URL. getMapHtml and getThemeHtml both test for this
	 * exact value, so a different marker has to be changed in both places.
	 */
	private int themeFromURL = 9999;

	private static final Category LOG = Category.getInstance(AtlasHtmlContentFactory.class);
	/**
	 * Fixed toolbar markup, appended unchanged between the header pane and the article pane. Its
	 * handlers call page script functions such as minimizeToolbar, showTip and hideTip.
	 */
	private static final String TOOLBAR_HTML = "<div id=\"toolbarPane\"><div id=\"toolbarResizePane\"><a id=\"toolbarMinimizeButton\" onclick=\"minimizeToolbar();\" onmouseover=\"showTip('minimize toolbar', 75, event);\" onmouseout=\"hideTip();\"><span class=\"linkLabel\">Minimize Toolbar</span></a><a id=\"toolbarMaximizeButton\" onclick=\"maximizeToolbar();\" onmouseover=\"showTip('maximize toolbar', 75, event);\" onmouseout=\"hideTip();\"><span class=\"linkLabel\">Maximize Toolbar</span></a></div><ul id=\"toolbarButtonsPane\"><li id=\"findButton\" ><a href=\"javascript:find\" class=\"toolbarButton\" onmouseover=\"showTip('find text within articles', 150, event);\" onmouseout=\"hideTip();\"><span class=\"linkLabel\">Find</span></a></li><li id=\"copyButton\"><a href=\"javascript:copy\" class=\"toolbarButton\" onmouseover=\"showTip('copy text to your clipboard', 150, event);\" onmouseout=\"hideTip();\"><span class=\"linkLabel\">Copy</span></a></li><li id=\"printButton\"><a href=\"javascript:print\" class=\"toolbarButton\" onmouseover=\"showTip('print articles', 150, event);\" onmouseout=\"hideTip();\"><span class=\"linkLabel\">Print</span></a></li><li id=\"saveButton\"><a href=\"javascript:save\" class=\"toolbarButton\" onmouseover=\"showTip('save articles and images to your hard drive', 150, event);\" onmouseout=\"hideTip();\"><span class=\"linkLabel\">Save</span></a></li><li id=\"bookmarkButton\"><a href=\"javascript:bookmark\" class=\"toolbarButton\" onmouseover=\"showTip('save your favorite articles and images to your bookmarks folder', 250, event);\" onmouseout=\"hideTip();\"><span class=\"linkLabel\">Bookmark</span></a></li><li id=\"preferencesButton\"><a href=\"javascript:pref\" class=\"toolbarButton\" onmouseover=\"showTip('adjust screen text size and other personal settings', 250, event);\" onmouseout=\"hideTip();\"><span class=\"linkLabel\">Preferences</span></a></li></ul></div>";
	/**
	 * Each of the four lists is a SELECT whose first, pre-selected option has an empty value and
	 * serves as a caption. Choosing any option passes that option's value to dd().
	 */
	private static final String CONTINENT_ITEMS  = "<SELECT class=\"geogDropDowns\" onChange=\"dd(this.options[this.selectedIndex].value)\"><OPTION VALUE=\"\" SELECTED >Continents</OPTION><OPTION VALUE=\"1\">Africa</OPTION><OPTION VALUE=\"2\">Antarctica</OPTION><OPTION VALUE=\"3\">Asia</OPTION><OPTION VALUE=\"4\">Australia and Oceania</OPTION><OPTION VALUE=\"5\">Europe</OPTION><OPTION VALUE=\"6\">North America</OPTION><OPTION VALUE=\"7\">South America</OPTION></SELECT>";
	/**
	 * Options are ordered by name, so their values are not ascending; for example, East Timor
	 * carries 312 between 60 and 61.
	 */
	private static final String COUNTRY_ITEMS = "<SELECT class=\"geogDropDowns\" onChange=\"dd(this.options[this.selectedIndex].value)\"><OPTION VALUE=\"\" SELECTED >Countries</OPTION><OPTION VALUE=\"8\">Afghanistan</OPTION><OPTION VALUE=\"9\">Albania</OPTION><OPTION VALUE=\"10\">Algeria</OPTION><OPTION VALUE=\"11\">American Samoa</OPTION><OPTION VALUE=\"12\">Andorra</OPTION><OPTION VALUE=\"13\">Angola</OPTION><OPTION VALUE=\"14\">Antigua And Barbuda</OPTION><OPTION VALUE=\"15\">Argentina</OPTION><OPTION VALUE=\"16\">Armenia</OPTION><OPTION VALUE=\"17\">Aruba</OPTION><OPTION VALUE=\"18\">Australia</OPTION><OPTION VALUE=\"19\">Austria</OPTION><OPTION VALUE=\"20\">Azerbaijan</OPTION><OPTION VALUE=\"21\">Bahamas, The</OPTION><OPTION VALUE=\"22\">Bahrain</OPTION><OPTION VALUE=\"23\">Bangladesh</OPTION><OPTION VALUE=\"24\">Barbados</OPTION><OPTION VALUE=\"25\">Belarus</OPTION><OPTION VALUE=\"26\">Belgium</OPTION><OPTION VALUE=\"27\">Belize</OPTION><OPTION VALUE=\"28\">Benin</OPTION><OPTION VALUE=\"29\">Bermuda</OPTION><OPTION VALUE=\"30\">Bhutan</OPTION><OPTION VALUE=\"31\">Bolivia</OPTION><OPTION VALUE=\"32\">Bosnia And Herzegovina</OPTION><OPTION VALUE=\"33\">Botswana</OPTION><OPTION VALUE=\"34\">Brazil</OPTION><OPTION VALUE=\"35\">Brunei</OPTION><OPTION VALUE=\"36\">Bulgaria</OPTION><OPTION VALUE=\"37\">Burkina Faso</OPTION><OPTION VALUE=\"38\">Burundi</OPTION><OPTION VALUE=\"39\">Cambodia</OPTION><OPTION VALUE=\"40\">Cameroon</OPTION><OPTION VALUE=\"41\">Canada</OPTION><OPTION VALUE=\"42\">Cape Verde</OPTION><OPTION VALUE=\"43\">Central African Republic</OPTION><OPTION VALUE=\"44\">Chad</OPTION><OPTION VALUE=\"45\">Chile</OPTION><OPTION VALUE=\"46\">China</OPTION><OPTION VALUE=\"47\">Colombia</OPTION><OPTION VALUE=\"48\">Comoros</OPTION><OPTION VALUE=\"49\">Congo, Democratic Republic Of The</OPTION><OPTION VALUE=\"50\">Congo, Republic Of</OPTION><OPTION VALUE=\"51\">Costa Rica</OPTION><OPTION VALUE=\"52\">Cote D'Ivoire</OPTION><OPTION VALUE=\"53\">Croatia</OPTION><OPTION VALUE=\"54\">Cuba</OPTION><OPTION VALUE=\"55\">Cyprus</OPTION><OPTION VALUE=\"56\">Czech Republic</OPTION><OPTION VALUE=\"57\">Denmark</OPTION><OPTION VALUE=\"58\">Djibouti</OPTION><OPTION VALUE=\"59\">Dominica</OPTION><OPTION VALUE=\"60\">Dominican Republic</OPTION><OPTION VALUE=\"312\">East Timor</OPTION><OPTION VALUE=\"61\">Ecuador</OPTION><OPTION VALUE=\"62\">Egypt</OPTION><OPTION VALUE=\"63\">El Salvador</OPTION><OPTION VALUE=\"64\">Equatorial Guinea</OPTION><OPTION VALUE=\"65\">Eritrea</OPTION><OPTION VALUE=\"66\">Estonia</OPTION><OPTION VALUE=\"67\">Ethiopia</OPTION><OPTION VALUE=\"68\">Fiji</OPTION><OPTION VALUE=\"69\">Finland</OPTION><OPTION VALUE=\"70\">France</OPTION><OPTION VALUE=\"71\">French Polynesia</OPTION><OPTION VALUE=\"72\">Gabon</OPTION><OPTION VALUE=\"73\">Gambia, The</OPTION><OPTION VALUE=\"74\">Georgia</OPTION><OPTION VALUE=\"75\">Germany</OPTION><OPTION VALUE=\"76\">Ghana</OPTION><OPTION VALUE=\"77\">Greece</OPTION><OPTION VALUE=\"78\">Grenada</OPTION><OPTION VALUE=\"79\">Guadeloupe</OPTION><OPTION VALUE=\"80\">Guam</OPTION><OPTION VALUE=\"81\">Guatemala</OPTION><OPTION VALUE=\"236\">Guernsey</OPTION><OPTION VALUE=\"82\">Guinea</OPTION><OPTION VALUE=\"83\">Guinea-Bissau</OPTION><OPTION VALUE=\"84\">Guyana</OPTION><OPTION VALUE=\"85\">Haiti</OPTION><OPTION VALUE=\"86\">Honduras</OPTION><OPTION VALUE=\"87\">Hong Kong</OPTION><OPTION VALUE=\"88\">Hungary</OPTION><OPTION VALUE=\"89\">Iceland</OPTION><OPTION VALUE=\"90\">India</OPTION><OPTION VALUE=\"91\">Indonesia</OPTION><OPTION VALUE=\"92\">Iran</OPTION><OPTION VALUE=\"93\">Iraq</OPTION><OPTION VALUE=\"94\">Ireland</OPTION><OPTION VALUE=\"95\">Israel</OPTION><OPTION VALUE=\"96\">Italy</OPTION><OPTION VALUE=\"97\">Jamaica</OPTION><OPTION VALUE=\"98\">Japan</OPTION><OPTION VALUE=\"313\">Jersey</OPTION><OPTION VALUE=\"99\">Jordan</OPTION><OPTION VALUE=\"100\">Kazakhstan</OPTION><OPTION VALUE=\"101\">Kenya</OPTION><OPTION VALUE=\"102\">Kiribati</OPTION><OPTION VALUE=\"103\">Korea, North</OPTION><OPTION VALUE=\"104\">Korea, South</OPTION><OPTION VALUE=\"105\">Kuwait</OPTION><OPTION VALUE=\"106\">Kyrgyzstan</OPTION><OPTION VALUE=\"107\">Laos</OPTION><OPTION VALUE=\"108\">Latvia</OPTION><OPTION VALUE=\"109\">Lebanon</OPTION><OPTION VALUE=\"110\">Lesotho</OPTION><OPTION VALUE=\"111\">Liberia</OPTION><OPTION VALUE=\"112\">Libya</OPTION><OPTION VALUE=\"113\">Liechtenstein</OPTION><OPTION VALUE=\"114\">Lithuania</OPTION><OPTION VALUE=\"115\">Luxembourg</OPTION><OPTION VALUE=\"116\">Macau</OPTION><OPTION VALUE=\"117\">Macedonia</OPTION><OPTION VALUE=\"118\">Madagascar</OPTION><OPTION VALUE=\"119\">Malawi</OPTION><OPTION VALUE=\"120\">Malaysia</OPTION><OPTION VALUE=\"121\">Maldives</OPTION><OPTION VALUE=\"122\">Mali</OPTION><OPTION VALUE=\"123\">Malta</OPTION><OPTION VALUE=\"124\">Marshall Islands</OPTION><OPTION VALUE=\"125\">Martinique</OPTION><OPTION VALUE=\"126\">Mauritania</OPTION><OPTION VALUE=\"127\">Mauritius</OPTION><OPTION VALUE=\"128\">Mexico</OPTION><OPTION VALUE=\"129\">Micronesia, Federated States Of</OPTION><OPTION VALUE=\"130\">Moldova</OPTION><OPTION VALUE=\"131\">Monaco</OPTION><OPTION VALUE=\"132\">Mongolia</OPTION><OPTION VALUE=\"133\">Morocco</OPTION><OPTION VALUE=\"134\">Mozambique</OPTION><OPTION VALUE=\"135\">Myanmar</OPTION><OPTION VALUE=\"136\">Namibia</OPTION><OPTION VALUE=\"137\">Nauru</OPTION><OPTION VALUE=\"138\">Nepal</OPTION><OPTION VALUE=\"140\">Netherlands Antilles</OPTION><OPTION VALUE=\"139\">Netherlands, The</OPTION><OPTION VALUE=\"141\">New Caledonia</OPTION><OPTION VALUE=\"142\">New Zealand</OPTION><OPTION VALUE=\"143\">Nicaragua</OPTION><OPTION VALUE=\"144\">Niger</OPTION><OPTION VALUE=\"145\">Nigeria</OPTION><OPTION VALUE=\"146\">Northern Mariana Islands</OPTION><OPTION VALUE=\"147\">Norway</OPTION><OPTION VALUE=\"148\">Oman</OPTION><OPTION VALUE=\"149\">Pakistan</OPTION><OPTION VALUE=\"150\">Palau</OPTION><OPTION VALUE=\"151\">Panama</OPTION><OPTION VALUE=\"152\">Papua New Guinea</OPTION><OPTION VALUE=\"153\">Paraguay</OPTION><OPTION VALUE=\"154\">Peru</OPTION><OPTION VALUE=\"155\">Philippines</OPTION><OPTION VALUE=\"156\">Poland</OPTION><OPTION VALUE=\"157\">Portugal</OPTION><OPTION VALUE=\"158\">Puerto Rico</OPTION><OPTION VALUE=\"159\">Qatar</OPTION><OPTION VALUE=\"160\">Reunion</OPTION><OPTION VALUE=\"161\">Romania</OPTION><OPTION VALUE=\"162\">Russia</OPTION><OPTION VALUE=\"163\">Rwanda</OPTION><OPTION VALUE=\"164\">Saint Kitts And Nevis</OPTION><OPTION VALUE=\"165\">Saint Lucia</OPTION><OPTION VALUE=\"166\">Saint Vincent And The Grenadines</OPTION><OPTION VALUE=\"167\">Samoa</OPTION><OPTION VALUE=\"168\">San Marino</OPTION><OPTION VALUE=\"169\">Sao Tome And Principe</OPTION><OPTION VALUE=\"170\">Saudi Arabia</OPTION><OPTION VALUE=\"171\">Senegal</OPTION><OPTION VALUE=\"172\">Serbia And Montenegro</OPTION><OPTION VALUE=\"173\">Seychelles</OPTION><OPTION VALUE=\"174\">Sierra Leone</OPTION><OPTION VALUE=\"175\">Singapore</OPTION><OPTION VALUE=\"176\">Slovakia</OPTION><OPTION VALUE=\"177\">Slovenia</OPTION><OPTION VALUE=\"178\">Solomon Islands</OPTION><OPTION VALUE=\"179\">Somalia</OPTION><OPTION VALUE=\"180\">South Africa</OPTION><OPTION VALUE=\"181\">Spain</OPTION><OPTION VALUE=\"182\">Sri Lanka</OPTION><OPTION VALUE=\"183\">Sudan, The</OPTION><OPTION VALUE=\"184\">Suriname</OPTION><OPTION VALUE=\"185\">Swaziland</OPTION><OPTION VALUE=\"186\">Sweden</OPTION><OPTION VALUE=\"187\">Switzerland</OPTION><OPTION VALUE=\"188\">Syria</OPTION><OPTION VALUE=\"189\">Taiwan</OPTION><OPTION VALUE=\"190\">Tajikistan</OPTION><OPTION VALUE=\"191\">Tanzania</OPTION><OPTION VALUE=\"192\">Thailand</OPTION><OPTION VALUE=\"193\">Togo</OPTION><OPTION VALUE=\"194\">Tonga</OPTION><OPTION VALUE=\"195\">Trinidad And Tobago</OPTION><OPTION VALUE=\"196\">Tunisia</OPTION><OPTION VALUE=\"197\">Turkey</OPTION><OPTION VALUE=\"198\">Turkmenistan</OPTION><OPTION VALUE=\"199\">Tuvalu</OPTION><OPTION VALUE=\"200\">Uganda</OPTION><OPTION VALUE=\"201\">Ukraine</OPTION><OPTION VALUE=\"202\">United Arab Emirates</OPTION><OPTION VALUE=\"203\">United Kingdom</OPTION><OPTION VALUE=\"204\">United States</OPTION><OPTION VALUE=\"205\">Uruguay</OPTION><OPTION VALUE=\"207\">Uzbekistan</OPTION><OPTION VALUE=\"208\">Vanuatu</OPTION><OPTION VALUE=\"209\">Vatican City</OPTION><OPTION VALUE=\"210\">Venezuela</OPTION><OPTION VALUE=\"211\">Vietnam</OPTION><OPTION VALUE=\"206\">Virgin Islands (U.S.)</OPTION><OPTION VALUE=\"212\">Yemen</OPTION><OPTION VALUE=\"213\">Zambia</OPTION><OPTION VALUE=\"214\">Zimbabwe</OPTION></SELECT>";
	/**
	 * Grouped by country, with separator options such as "---Canada---" that carry an empty value
	 * like the caption. The values 303 and 304 here are the same as WASHINGTON_DC and
	 * AUSTRALIAN_CAPITAL_TERRITORY.
	 */
	private static final String STATES_LIST =   "<SELECT class=\"geogDropDowns\" onChange=\"dd(this.options[this.selectedIndex].value)\"><OPTION VALUE=\"\" SELECTED >States and Provinces</OPTION><OPTION VALUE=\"\">---Canada---</OPTION><OPTION VALUE=\"222\">Alberta</OPTION><OPTION VALUE=\"223\">British Columbia</OPTION><OPTION VALUE=\"224\">Manitoba</OPTION><OPTION VALUE=\"225\">New Brunswick</OPTION><OPTION VALUE=\"226\">Newfoundland and Labrador</OPTION><OPTION VALUE=\"227\">Northwest Territories</OPTION><OPTION VALUE=\"228\">Nova Scotia</OPTION><OPTION VALUE=\"229\">Nunavut</OPTION><OPTION VALUE=\"230\">Ontario</OPTION><OPTION VALUE=\"231\">Prince Edward Island</OPTION><OPTION VALUE=\"232\">Quebec</OPTION><OPTION VALUE=\"233\">Saskatchewan</OPTION><OPTION VALUE=\"234\">Yukon Territory</OPTION><OPTION VALUE=\"\">---Australia---</OPTION><OPTION VALUE=\"304\">Australian Capital Territory</OPTION><OPTION VALUE=\"215\">New South Wales</OPTION><OPTION VALUE=\"216\">Northern Territory</OPTION><OPTION VALUE=\"217\">Queensland</OPTION><OPTION VALUE=\"218\">South Australia</OPTION><OPTION VALUE=\"219\">Tasmania</OPTION><OPTION VALUE=\"220\">Victoria</OPTION><OPTION VALUE=\"221\">Western Australia</OPTION><OPTION VALUE=\"\">---United States---</OPTION><OPTION VALUE=\"240\">Alabama</OPTION><OPTION VALUE=\"241\">Alaska</OPTION><OPTION VALUE=\"242\">Arizona</OPTION><OPTION VALUE=\"243\">Arkansas</OPTION><OPTION VALUE=\"244\">California</OPTION><OPTION VALUE=\"245\">Colorado</OPTION><OPTION VALUE=\"246\">Connecticut</OPTION><OPTION VALUE=\"247\">Delaware</OPTION><OPTION VALUE=\"248\">Florida</OPTION><OPTION VALUE=\"249\">Georgia</OPTION><OPTION VALUE=\"250\">Hawaii</OPTION><OPTION VALUE=\"251\">Idaho</OPTION><OPTION VALUE=\"252\">Illinois</OPTION><OPTION VALUE=\"253\">Indiana</OPTION><OPTION VALUE=\"254\">Iowa</OPTION><OPTION VALUE=\"255\">Kansas</OPTION><OPTION VALUE=\"256\">Kentucky</OPTION><OPTION VALUE=\"257\">Louisiana</OPTION><OPTION VALUE=\"258\">Maine</OPTION><OPTION VALUE=\"259\">Maryland</OPTION><OPTION VALUE=\"260\">Massachusetts</OPTION><OPTION VALUE=\"261\">Michigan</OPTION><OPTION VALUE=\"262\">Minnesota</OPTION><OPTION VALUE=\"263\">Mississippi</OPTION><OPTION VALUE=\"264\">Missouri</OPTION><OPTION VALUE=\"265\">Montana</OPTION><OPTION VALUE=\"266\">Nebraska</OPTION><OPTION VALUE=\"267\">Nevada</OPTION><OPTION VALUE=\"268\">New Hampshire</OPTION><OPTION VALUE=\"269\">New Jersey</OPTION><OPTION VALUE=\"270\">New Mexico</OPTION><OPTION VALUE=\"271\">New York</OPTION><OPTION VALUE=\"272\">North Carolina</OPTION><OPTION VALUE=\"273\">North Dakota</OPTION><OPTION VALUE=\"274\">Ohio</OPTION><OPTION VALUE=\"275\">Oklahoma</OPTION><OPTION VALUE=\"276\">Oregon</OPTION><OPTION VALUE=\"277\">Pennsylvania</OPTION><OPTION VALUE=\"278\">Rhode Island</OPTION><OPTION VALUE=\"279\">South Carolina</OPTION><OPTION VALUE=\"280\">South Dakota</OPTION><OPTION VALUE=\"281\">Tennessee</OPTION><OPTION VALUE=\"282\">Texas</OPTION><OPTION VALUE=\"283\">Utah</OPTION><OPTION VALUE=\"284\">Vermont</OPTION><OPTION VALUE=\"285\">Virginia</OPTION><OPTION VALUE=\"286\">Washington</OPTION><OPTION VALUE=\"303\">Washington, D.C.</OPTION><OPTION VALUE=\"287\">West Virginia</OPTION><OPTION VALUE=\"288\">Wisconsin</OPTION><OPTION VALUE=\"289\">Wyoming</OPTION></SELECT>";
	/**
	 * Last of the four lists that getDropdownHtml appends to the form.
	 */
	private static final String OCEANS_LIST =   "<SELECT class=\"geogDropDowns\" onChange=\"dd(this.options[this.selectedIndex].value)\"><OPTION VALUE=\"\" SELECTED >Oceans and Seas</OPTION><OPTION VALUE=\"290\">Arabian Sea</OPTION><OPTION VALUE=\"291\">Arctic Ocean</OPTION><OPTION VALUE=\"292\">Atlantic Ocean</OPTION><OPTION VALUE=\"305\">Baltic Sea</OPTION><OPTION VALUE=\"306\">Bay of Bengal</OPTION><OPTION VALUE=\"293\">Bering Sea And Strait</OPTION><OPTION VALUE=\"294\">Black Sea</OPTION><OPTION VALUE=\"295\">Caribbean Sea</OPTION><OPTION VALUE=\"296\">Caspian Sea</OPTION><OPTION VALUE=\"307\">East China Sea</OPTION><OPTION VALUE=\"308\">English Channel</OPTION><OPTION VALUE=\"297\">Gulf Of Mexico</OPTION><OPTION VALUE=\"298\">Indian Ocean</OPTION><OPTION VALUE=\"299\">Mediterranean Sea</OPTION><OPTION VALUE=\"309\">North Sea</OPTION><OPTION VALUE=\"300\">Pacific Ocean</OPTION><OPTION VALUE=\"301\">Persian Gulf</OPTION><OPTION VALUE=\"302\">Red Sea</OPTION><OPTION VALUE=\"310\">South China Sea</OPTION><OPTION VALUE=\"311\">Yellow Sea</OPTION></SELECT>";
	/**
	 * Compared with acid.getId() in getAtlasHeader; the same value marks Washington, D.C. in
	 * STATES_LIST.
	 */
	private static final int WASHINGTON_DC = 303;
	/**
	 * Compared with acid.getId() in getAtlasHeader; the same value marks the Australian Capital
	 * Territory in STATES_LIST.
	 */
	private static final int AUSTRALIAN_CAPITAL_TERRITORY = 304;

	/**
	 * Each prefix ends in "=", so callers append the id directly and then further "&name=value"
	 * pairs. For geography id 41 and library EB, this one becomes
	 * "...geoId=41&sourceTypeString=EB".
	 */
	private static final String WORLD_DATA_URL_PREFIX = "ebcid:com.elmerel.atlas.contentfactory.identifiers.WorldDataIdentifier?geoId=";
	/**
	 * Followed by the id from DbAtlasContentFactory.getArticleId and then "&library=", not the
	 * "&sourceTypeString=" used by the other two links.
	 */
	private static final String ARTICLE_URL_PREFIX = "ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=";
	/**
	 * Followed by the default theme's map assembly id in the "View map only" link.
	 */
	private static final String MAP_ONLY_BASE_URL = "ebcid:com.elmerel.oec2.identifier.AssemblyIdentifier?assemblyId=";
	
	/**
	 * Only AtlasDisplayIdentifier is accepted, which is the type getContentElement casts to.
	 */
	public boolean accept(ContentIdentifier cid) {
		return cid instanceof AtlasDisplayIdentifier;
	}

	/**
	 * The value stays in effect for every later page this instance builds, because
	 * getContentElement does not reset it. Setting 9999 again restores the no-theme behaviour in
	 * getMapHtml and getThemeHtml.
	 */
	public void setThemefromURL(int themeSelected){
		this.themeFromURL = themeSelected;
	}
	public int getThemefromURL(){
		return this.themeFromURL;
	}
	
	/**
	 * This stores the request's identifier, library and theme map in instance fields that
	 * getAtlasPage and its helpers read. The fields must all be assigned before getAtlasPage is
	 * called. The cast relies on accept having returned true for cid.
	 */
	public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
		displayId = (AtlasDisplayIdentifier) cid;
		// The model comes from the library resolved for the identifier's source type, and is
		// replaced on every request.
		_model = new AtlasModel(Library.getLibraryForContentSource(displayId.getSourceType()));

		// getAtlasPage passes acid to setGeogObject and reads its name and id, so acid must be
		// assigned first.
		acid = displayId.getAtlasContentIdentifier();
		_library = displayId.getSourceTypeString();
		// A new map is built per request; getThemeHtml reads it to name the tab images.
		_themeTypeToNameMap = createThemeNameMap();

		return getAtlasPage();	
	}
	
	/**
	 * "EB" and "STANDARD" are treated as the same library here, in getAtlasHeader and in
	 * getThemeHtml.
	 */
	public String getSubHeading(){
		String subHeadingName = null;
		// Any other library string gives null, and getAtlasHeader then leaves out the subheading
		// span.
		if (_library.equals("EB") || _library.equals("STANDARD"))
			subHeadingName = "Encyclop&#230;dia Britannica Atlas";
		else if (_library.equals("EBI"))
			subHeadingName = "Britannica Student Atlas";
		else if (_library.equals("EBK"))
			subHeadingName = "Britannica Elementary Atlas";
		return subHeadingName;
	}
	
	public void setGeogObject(GeogType geog)  {
		// _geog and _theme are replaced only when the model holds no geography or a different one.
		// A change of geography always resets the theme to that geography's default.
		if(_model.getGeogObject()==null|| !geog.equals(_model.getGeogObject())) {
			// When geog equals the model's geography, neither _geog nor _theme is touched, and
			// both keep whatever an earlier call assigned.
			this._geog = geog;
			// Changing geography discards any theme chosen before. The map shown then comes from
			// themeFromURL or from this default.
			_theme = _geog.getDefaultTheme();
		}
	}
	
	public void setGeogObject(ContentIdentifier id) {
		// The element is resolved through the library's own content bundle, so _library must
		// already be set. On a ContentFactoryException the error is logged and rethrown as an
		// IllegalStateException, so no page is built from another geography.
		if(_model.getGeogObject()==null || !id.equals(_model.getGeogObject().getAtlasContentIdentifier())) {
			// The test compares the model's identifier, so the bundle lookup is skipped when the
			// model already holds this geography.
			if (LOG.isDebugEnabled()) LOG.debug("setting "+id);			
			try {
				ContentBundle bundle = ContentManager.getInstance().getContentBundle(_library);
				// The cast expects the bundle to return a GeogType. Any other element type throws
				// ClassCastException, which the catch below does not handle.
				GeogType geog = (GeogType)bundle.getChainedContentFactory().getContentElement(id);
				// The GeogType overload applies its own equality test before replacing _geog and
				// _theme.
				setGeogObject(geog);
			} catch (ContentFactoryException e) {
				LOG.error("Unable to get atlas item for given id",e);
				throw new IllegalStateException("Unable to get atlas item for given id: " + id, e);
			}
		}
	}
	
	public HtmlElement getAtlasPage() {
		// This must run before anything else here, because the header, theme bar and map all read
		// _geog and _theme as they are set by this call. If the lookup fails, an exception is
		// thrown; if it is skipped, _geog keeps whatever value it held before.
		setGeogObject(acid);
		StringBuffer buffer = new StringBuffer();

		buffer.append("<html><head><META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
		// The base, scripts and stylesheets elements are written empty, and nothing in this class
		// fills them.
		buffer.append("<base></base>");
		buffer.append("<scripts></scripts>");
		// Script and style paths are relative, so they resolve against the page's location.
		buffer.append("<script type=\"text/javascript\" src=\"js/atlas.js\"></script>");
		buffer.append("<script type=\"text/javascript\" src=\"js/article.js\"></script>");
		buffer.append("<script type=\"text/javascript\" src=\"js/jx.js\"></script>");
		buffer.append("<script type=\"text/javascript\" src=\"js/notes.js\"></script>");
   		buffer.append("<script type=\"text/javascript\" src=\"js/toc.js\"></script>");
   		buffer.append("<script type=\"text/javascript\" src=\"include/toolTip.js\"></script>");
		buffer.append("<stylesheets></stylesheets>");
		buffer.append("<LINK REL=StyleSheet HREF=\"css/baseArticle.css\" TYPE=\"text/css\" >\n");   		
		buffer.append("<LINK REL=StyleSheet HREF=\"css/AtlasStyle.css\" TYPE=\"text/css\" >\n");   		
		buffer.append("<title>");
		// The geography name is appended as is, with no HTML escaping, here and again in the h1
		// heading.
		buffer.append(acid.getName());
		buffer.append("</title>");
		buffer.append("</head>");
		buffer.append("<body>");
		buffer.append("<div id=\"toolTip\"></div>");
		buffer.append("<div id=\"pageWrapper\">");
		buffer.append("<div id=\"headerPane\">");
		// The header and the drop-down form share headerPane; the toolbar follows outside it.
		buffer.append(getAtlasHeader(acid.getName()));
		buffer.append(getDropdownHtml());	
		buffer.append("</div>"); // close headerPane	
		buffer.append(TOOLBAR_HTML);
		buffer.append("<div id=\"articlePane\" class=\"content\">");
		buffer.append("<a id=\"top\"></a>");
		buffer.append("<a id=\"dummyscrollanchor\"></a>");
		buffer.append("<div id=\"articleBody\">");
		// A one-column table with the theme tab row above, aligned to its bottom, and the map row
		// below, aligned to its top, so the tabs sit directly on the map.
		buffer.append("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
		buffer.append("<tr valign=\"bottom\">");
		buffer.append("<td id=\"themeBar\">");
		// getThemeHtml returns an empty string when the geography has no themes, which leaves this
		// cell empty.
		buffer.append(getThemeHtml());
		buffer.append("</td></tr>");
		buffer.append("<tr valign=\"top\"><td id=\"map\">");
		// When the map lookup fails, getMap yields an empty string, so the page is still returned,
		// with an empty map cell.
		buffer.append(getMap());
		buffer.append("</td></tr>");
		buffer.append("</table>");
		buffer.append("</div>");//close articlebody div
		buffer.append("</div>");//close articlePane div
		buffer.append("</div>");//close pageWrapper div
		buffer.append("</body></html>");
		
		// The whole document is built as one string and wrapped in a single HtmlElement.
		return new HtmlElement(null,buffer.toString());
	}
	
	public String getAtlasHeader(String geogName) {
		StringBuffer strBuff = new StringBuffer();
		// The h1 holds the given name followed by the library's subheading span, when
		// getSubHeading returns one.
		strBuff.append("<div id=\"articleInfoHeader\">");
		strBuff.append("<h1 id=\"pageHeading\">");
		strBuff.append(geogName);
		String subHeading = getSubHeading();
		if (subHeading != null) {
			strBuff.append("<span class=\"subheading\">");
			strBuff.append(subHeading);
			strBuff.append("</span>");
		}
		strBuff.append("</h1>");
		strBuff.append("</div>");

		//Build the Sidebar Controls
		strBuff.append("<div id=\"sidebarControlsContainer\">");
		// Two lists: the first holds the geographical-information and map-only links, the second
		// the article link and a fixed external link.
		strBuff.append("<ul>");

		// Washington, D.C. and the Australian Capital Territory get no geographical-information
		// link. Every other id does.
		if (acid.getId() != WASHINGTON_DC && acid.getId() != AUSTRALIAN_CAPITAL_TERRITORY){
			strBuff.append("<li><a class=\"atlasLink\" href=\"");
			strBuff.append(WORLD_DATA_URL_PREFIX);
			// This link takes the resolved geography's id, while the test above reads acid's id.
			strBuff.append(_geog.getAtlasContentIdentifier().getId());
			strBuff.append("&sourceTypeString=");
			strBuff.append(_library);
			strBuff.append("\">Geographical information</a></li>");
		}

		strBuff.append("<li><a class=\"atlasLink\" href=\"");
		strBuff.append(MAP_ONLY_BASE_URL);
		// This link always uses the default theme's map, not the theme currently shown.
		strBuff.append(_geog.getDefaultTheme().getMap().getMapAssemblyId());
		// Every link carries the library, so the target page is resolved from the same content
		// bundle.
		strBuff.append("&sourceTypeString=");
		strBuff.append(_library);
		strBuff.append("\">View map only</a></li>");
		strBuff.append("</ul>");

		strBuff.append("<ul>");
		
		// A new factory is created for each header build, and it is used only to look up the
		// article id.
		DbAtlasContentFactory factory = new DbAtlasContentFactory();
		// An unrecognised library keeps code 0 and is still passed to getArticleId.
		int attributeTypeCode = 0;
		// Per-library codes: "EB" and "STANDARD" give 4, "EBI" gives 100, and "EBK" gives 99.
		if (_library.equals("EB") || _library.equals("STANDARD"))
			attributeTypeCode = 4;
		else if (_library.equals("EBI"))
			attributeTypeCode = 100;
		else if (_library.equals("EBK"))
			attributeTypeCode = 99;

		// The returned id is appended without any check, so whatever getArticleId returns ends up
		// in the link.
		int articleId = factory.getArticleId(acid, attributeTypeCode);
		strBuff.append("<li><a class=\"atlasLink\" href=\"");
		strBuff.append(ARTICLE_URL_PREFIX);
		strBuff.append(articleId);
		strBuff.append("&library=");
		strBuff.append(_library);
		strBuff.append("\">Read article</a></li>");
		
		// A fixed external link with no library or geography parameter.
		strBuff.append("<li><a class=\"atlasLink\" href=\"");
		strBuff.append("http://www.atlas-tools.example");
		strBuff.append("\">GeoAnalyzer Online</a></li>");
		strBuff.append("</ul>");
		strBuff.append("</div>"); // close sidebarControls

		return strBuff.toString();
	}
    
    public String getMap() {
		StringBuffer elementBuffer = new StringBuffer();
		// Passes the acid field; getMapHtml picks the map from _geog, _theme and themeFromURL.
		elementBuffer.append(getMapHtml(acid));    	
		return elementBuffer.toString();
    }
    
	public String getMapHtml(AtlasContentIdentifier acid) {
		String html = null;
		HtmlElement element = null;
		int mapId =0;
		// Every failure inside ends in the catch below. That includes a dereference of a null
		// theme if getTheme finds no match, a failed bundle lookup and an element that is not an
		// HtmlElement. For example, a URL theme of 5 uses getTheme(5)'s map, while 9999 uses the
		// current theme's map.
		try {
			// The value 9999 is the "no theme given" marker, and zero or negative values also fall
			// through to the current theme. The current theme is the geography's default theme
			// whenever setGeogObject switched geography. A URL theme of 0 therefore shows the
			// default theme's map, while getThemeHtml still marks tab 0 as selected.
			if( themeFromURL > 0 && themeFromURL != 9999){
				// Themes are looked up by boxed Integer type.
				mapId = _geog.getTheme(new Integer(themeFromURL)).getMap().getMapAssemblyId();
			}else{
				// Looks up the current theme's type on _geog again instead of reading _theme's map
				// directly.
				mapId = _geog.getTheme(_theme.getType()).getMap().getMapAssemblyId();
			}
			ContentBundle bundle = ContentManager.getInstance().getContentBundle(_library);
			// The map page is requested as a PageIdentifier wrapping an AtlasIdentifier for the
			// assembly id, through the same library bundle, and must come back as an HtmlElement.
			element = (HtmlElement)bundle.getChainedContentFactory().getContentElement(new PageIdentifier(new AtlasIdentifier(mapId)));
			
			if (LOG.isDebugEnabled()){ 
				LOG.debug("themeFromUrl = " + this.themeFromURL );
				LOG.debug("mapId = " + mapId );
				LOG.debug("library = " + _library );
				LOG.debug("_____HTML ELEMENT ___" + element);
			}
			
			html = element.getAsString();
		}catch (Exception e){
			// The error is logged and an empty string is returned, so getAtlasPage still builds
			// the page, with an empty map cell.
			LOG.error("getMapHtml",e);
			html = "";
		}
		
		return html;
	}
	
	public String getThemeHtml() {
		// Tabs are concatenated with no separator between them; a geography with no themes yields
		// an empty string.
		StringBuffer strHtml = new StringBuffer("");
		String imageURL = null;
		// Image names are this prefix, then the library fragment where it applies, then the theme
		// fragment and a suffix. With library EB and fragment "pol", a selected tab shows
		// img/bcd07_atlas_tab_eb_pol_sel.png and an unselected one shows
		// img/bcd07_atlas_tab_pol.png.
		String imagePrefix = "img/bcd07_atlas_tab_";
		String libStr = "";
		
		// An unrecognised library leaves libStr empty, so selected and rollover images lose the
		// library part of their names.
		if (_library.equals("EB") || _library.equals("STANDARD"))
			libStr = "eb_";
		else if (_library.equals("EBI"))
			libStr = "ebi_";
		else if (_library.equals("EBK"))
			libStr = "ebk_";

		try {
			Collection themes = _geog.getThemes();
			if(themes.size() > 0){
				// Copying to an array lets the loop walk backwards by index. The base order is the
				// collection's own iteration order.
				Object[] themeArray = themes.toArray();
				// The tabs are emitted in reverse order of the collection's array.
				for (int i=themes.size()-1; i>=0; i--) {
					Theme theme = (Theme)themeArray[i];
					// Null entries produce no tab and are skipped silently.
					if(theme != null) {
						// A theme type with no entry in the map gives null here, which ends up as
						// the text "null" in the image names.
						String themeType = (String)_themeTypeToNameMap.get(theme.getType());
						StringBuffer url = new StringBuffer();
						// The link reuses the display identifier's string form and adds the
						// library and theme. For library EB and theme type 2, it ends with
						// "&sourceTypeString=EB&theme=2".
						url.append(Cid2UrlConverter.convert(displayId));
						url.append("&sourceTypeString=").append(_library);
						
						url.append("&theme=").append(theme.getType());
						// The URL is placed in the href attribute without escaping.
						strHtml.append("<a href =\"" + url + "\">" );
						strHtml.append("<img src=\"");
		
						strHtml.append(imagePrefix);
						// selected tab: the theme from the URL, or theme 0 when no theme was given
						if (this.themeFromURL == theme.getType().intValue() || (theme.getType().intValue() == 0 && this.themeFromURL==9999))
							strHtml.append(libStr+themeType+"_sel");
						else
							strHtml.append(themeType);
						// onmouseout resets the tab to the image it started with, selected or
						// unselected.
						strHtml.append(".png\" onmouseout=\"this.src='");
						strHtml.append(imagePrefix);
						// This must stay identical to the test above, so that onmouseout restores
						// the same image the tab started with.
						if (this.themeFromURL == theme.getType().intValue() || (theme.getType().intValue() == 0 && this.themeFromURL==9999))
							strHtml.append(libStr+themeType+"_sel");
						else
							strHtml.append(themeType);
						strHtml.append(".png'\" onmouseover=\"this.src='");
						// The rollover image always carries the library prefix, selected or not,
						// for example img/bcd07_atlas_tab_ebi_pol_ro.png.
						strHtml.append(imagePrefix+libStr+themeType+"_ro.png'\"  border=\"0\">");
						strHtml.append("</a>");
					}
				}
			}
		}catch (Exception e1){
			// Any exception, for example when _geog is null, is printed to standard error rather
			// than logged, and the tabs built so far are returned.
			e1.printStackTrace();
		}
		return strHtml.toString();
	}

	/**
	 * GENERIC shares "pol" with POLITICAL, so both use the same tab images. Lookups use
	 * theme.getType(), so the keys must match the values that getType returns.
	 */
	protected Map createThemeNameMap() {
		// A raw HashMap whose values become the middle part of the tab image names in
		// getThemeHtml.
		Map result = new HashMap();
		result.put(Theme.POLITICAL,"pol");
		result.put(Theme.PHYSICAL,"phys");
		result.put(Theme.GENERIC,"pol");
		result.put(Theme.LAND_USE,"land");
		result.put(Theme.PEOPLES,"ppls");
		result.put(Theme.POPULATION,"pop");
		result.put(Theme.PRECIPITATION,"prcp");
		result.put(Theme.VEGETATION,"veg");
		result.put(Theme.COUNTY,"cty");
		
		return result;
	}

	/**
	 * The form submits to AtlasDisplayIdentifier, and the hidden geogId field is left without a
	 * value here. Options with an empty value are captions or country separators in the lists.
	 */
	protected String getDropdownHtml() {
		StringBuffer dropdown = new StringBuffer();
		
		// A GET form whose action names the same identifier type that accept takes; geogId and
		// sourceTypeString are its parameters.
		dropdown.append("<form name=\"dropdowns\" method=\"get\" action=\"ebcid:com.elmerel.cd.identifiers.AtlasDisplayIdentifier\" class=\"geogDropDownContainer\" id=\"geogDropDownForm\">");
		dropdown.append("<input name=\"geogId\" type=\"hidden\">");
		// The library travels with the form submission, so the next page is built from the same
		// library.
		dropdown.append("<input name=\"sourceTypeString\" type=\"hidden\" value=\"" + _library + "\">");
		// Appended in this order: continents, countries, states and provinces, then oceans and
		// seas. All four use the same onChange handler inside this one form.
		dropdown.append(CONTINENT_ITEMS);
		dropdown.append(COUNTRY_ITEMS);
		dropdown.append(STATES_LIST);
		dropdown.append(OCEANS_LIST);
		dropdown.append("</form>");

		return dropdown.toString();
	}
}
