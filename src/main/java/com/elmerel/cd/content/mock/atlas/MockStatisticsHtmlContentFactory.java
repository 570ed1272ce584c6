/*
 * Builds a fixed HTML statistics panel for any Atlas statistics identifier, in the same
 * accept-then-get pattern as the profile factory. accept tells a caller whether an identifier is
 * of the statistics type, and getContentElement returns one unchanging page of labelled figures
 * plus a footnote table. The class holds no state, so each call creates its own buffer and string
 * and calls cannot interfere. The identifier is never read for data; it only decides whether this
 * factory is used and is attached to the result.
 */
package com.elmerel.cd.content.mock.atlas;

import com.elmerel.atlas.contentfactory.identifiers.AtlasStatisticsHtmlIdentifier;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;

/**
 * This ContentFactory creates statistics for an Atlas map.
 * It just shows mock data.
 */
public class MockStatisticsHtmlContentFactory implements ContentFactory,
        ContentIdentifierFilter {

    /**
     * Filter side of the class, meant to be asked before getContentElement so that only statistics
     * identifiers reach the cast there.
     */
    @Override
    public boolean accept(ContentIdentifier cid) {
        // Matches the statistics identifier type only; null gives false, because instanceof never
        // matches null.
        return (cid instanceof AtlasStatisticsHtmlIdentifier);
    }

    /**
     * If called with an identifier that accept would reject, the cast throws ClassCastException
     * before any markup is built, and ContentFactoryException is never thrown by this body.
     */
    @Override
    public ContentElement getContentElement(ContentIdentifier cid)
            throws ContentFactoryException {
       // This is just a stubb. 
       // It reurns hard coded statistics for the map.

        AtlasStatisticsHtmlIdentifier statisticsId = (AtlasStatisticsHtmlIdentifier) cid;
        // A fresh local buffer per call, so the returned markup is not shared with any other call.
        StringBuffer htmlStr = new StringBuffer();
        // The opening body tag is closed only by the last append, so these appends depend on each
        // other and must stay in this order.
        htmlStr.append("<html><head/><body rightmargin=\"0\" leftmargin=\"0\">");
        // The main table is 110 wide, the same total as the 60 + 50 label and value columns in
        // each row below.
        htmlStr.append("<table border=\"0\" width=\"110\">");
        // Each row repeats one pattern: a bold italic label, right-aligned, 60 wide, then a value
        // cell, left-aligned, 50 wide and bottom-aligned, so a short value lines up with the last
        // line of a label that wraps. The values are plain text in the markup, so entries such as
        // NaN or 4,500,000 are shown as written; nothing is parsed or computed. The markers (1)(2)
        // and (3) in the last two labels refer to the numbered rows of the footnote table that
        // starts after the horizontal rule at the end of this string.
        htmlStr.append("<tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Population Estimate(s)</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">3</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Total Area (Sq Mi)(2004-2005)</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">4,500,000</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Total Area (Sq Km)</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">7,000,000</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Population (Latest Estimate), World Rank</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">NaN</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Density, Persons Per Sq Mi</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">NaN</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Density, Persons Per Sq Km</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">NaN</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Population Projection For The Year 2010 ('000)</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">\ufffd</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Birth Rate(s) Per 1,000 Population</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">10</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Death Rate(s) Per 1,000 Population</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">9</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Average Household Size</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">4</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Life Expectancy, Male</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">75</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Life Expectancy, Female</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">79</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Gross National Product (Gnp; Nominal '000,000 U.S.$)</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">8</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Gnp Per Capita In Nominal U.S.$</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">7</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">External Public Debt (Outstanding, Long Term; '000,000 U.S.$)</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">3</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Total Value Of Exports (F.O.B.; '000,000 U.S.$ At Current Prices)</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">NaN</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Total Value Of Imports (C.I.F.; '000,000 U.S.$ At Current Prices)</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">NaN</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Annual Electricity Production ('000,000 Kw-Hr)</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">8,484,848</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Percent Total Literacy</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">80</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Number Of Physicians</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">NaN</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Daily Available Calories Per Capita</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">3,500</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Roads (Mi)</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">NaN</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Roads (Km)</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">NaN</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Cellular Phone Subscriptions ('000)</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">1</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Cellular Phone Subscriptions Per 1,000 Population</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">650</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Internet Users ('000)</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">50</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Internet Users Per 1,000 Population</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">500</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Total Active Duty Personnel ('000)(1)(2)</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">NaN</font></td></tr><tr border=\"0\"><td border=\"0\" width=\"60\" align=\"right\"><b><i><font size=\"10\">Total Military Expenditure ('000,000 U.S.$)(3)</font></i></b></td><td border=\"0\" width=\"50\" align=\"left\" valign=\"bottom\"><font size=\"10\">100.0</font></td></tr></table><hr/><table border=\"0\" width=\"110\">");
        // The footnote table uses a narrow 10-wide number column and a 140-wide text column; rows
        // 1) and 2) belong to the active duty label, which carries (1)(2).
        htmlStr.append("<tr><td border=\"0\" width=\"10\"><font size=\"10\">1)</font></td><td border=\"0\" width=\"140\"><font size=\"10\">Most of any country in the world</font></td></tr><tr><td border=\"0\" width=\"10\"><font size=\"10\">2)</font></td><td border=\"0\" width=\"140\"><font size=\"10\">Number was calculated in 2001</font></td></tr>");
        // Footnote 3) belongs to the military expenditure label, which carries (3); this piece
        // also closes the footnote table, the body and the html element opened in the first
        // append.
        htmlStr.append("<tr><td border=\"0\" width=\"10\"><font size=\"10\">3)</font></td><td border=\"0\" width=\"140\"><font size=\"10\">Most of any country in the world</font></td></tr></table></body></html>");

        // The same page comes back for every accepted identifier, wrapped in an HtmlElement with
        // the identifier that was asked for.
        return new HtmlElement(cid, htmlStr.toString());

    }
}
