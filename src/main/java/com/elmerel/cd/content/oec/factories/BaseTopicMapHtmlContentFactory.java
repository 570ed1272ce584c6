package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.content.EmptyContentException;
import com.elmerel.cd.content.oec.identifiers.RelatedContentIdentifier;
import com.elmerel.cd.model.Library;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.TitleForIdxStructIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

/**
 *  Abstract class for creating topic map html content factories
 */
public abstract class BaseTopicMapHtmlContentFactory extends BaseHtmlContentFactory {

    /*\
     -  -------------------------------------------------------------------------
     -  methods
     -  -------------------------------------------------------------------------
    \*/

    /**
     * @inheritDoc
     */
    public ContentElement getContentElement( ContentIdentifier cid )
        throws ContentFactoryException {
        try {            
            PageIdentifier pid = ( PageIdentifier ) cid;
            // cid must be a PageIdentifier, and the subclass maps it to the topic map identifier.
            TopicMapIdentifier tmid = getTopicMapIdentifier( cid );
            TitleForIdxStructIdentifier titleId = new TitleForIdxStructIdentifier( tmid.getIdxStructId() );
   
            // The same page identifier is passed to both the title factory and the headword
            // factory.
            PageIdentifier p = new PageIdentifier( titleId );
            HtmlElement titleElement = ( HtmlElement ) _titleForIdxStructFactory.getContentElement( p );
            HtmlElement headwordTitle = ( HtmlElement ) _headwordTitleFactory.getContentElement( p );
            // The article id comes from the topic map's idx struct id, not from cid.
            int articleId =  Lookups.instance().getArticleIdFromIdxStructId( tmid.getIdxStructId() );
            if ( _LOG.isDebugEnabled() ) _LOG.debug( "article id found in BaseTopicMapHtmlContentFactory:" + articleId );
            
            String relatedContentMenu = getRelatedContentMenu( articleId, tmid.getTypeId() );
            if ( _LOG.isDebugEnabled() ) _LOG.debug( "relatedContentMenu from BaseTopicMapHtmlContentFactory:" + relatedContentMenu );
            XmlElement xml = ( XmlElement ) _topicMapForTypeFactory.getContentElement( tmid );
            if ( _LOG.isDebugEnabled() ) _LOG.debug( "xml from BaseTopicMapHtmlContentFactory:" + xml.getAsString() );
            Map xslParams = new HashMap();

            // pageTitle is plain text, while pageHeading is built from the headword title with the
            // description wrapped in a span; articleTitle is the bare title.
            String topicText = getTitleWithTopicTypeDescription( titleElement, true );
            xslParams.put( "pageTitle", topicText );
            topicText = getTitleWithTopicTypeDescription( headwordTitle, false );
            xslParams.put( "pageHeading", topicText );
            xslParams.put( "articleTitle", ( titleElement ).getAsString() );
            // The parameter is left out rather than set to null when there is no menu.
            if ( relatedContentMenu != null ) {
                xslParams.put( "relatedContentMenu", relatedContentMenu );
            }
            // The type id is passed as a String, like the other parameters.
            xslParams.put( "selectedTypeId", String.valueOf( tmid.getTypeId() ) );
            // The transform is keyed by the type identifier from the subclass, not by cid.
            HtmlElement html = transform( xml, getTopicMapTypeIdentifier( cid ), xslParams);
            if ( _LOG.isDebugEnabled() ) _LOG.debug( "html from BaseTopicMapHtmlContentFactory:" + html.getAsString() );
            return html;
        } catch ( EmptyContentException ie ) {
            // Empty content is rethrown as its own type, so callers can tell it apart from the
            // ContentFactoryException wrapping used for IO and SQL errors.
            throw new EmptyContentException( ie );            
        } catch ( IOException ie ) {
            _LOG.error( "IO exception during transform", ie );
            throw new ContentFactoryException( ie );
        } catch ( SQLException e ) {
            _LOG.error( "IO exception during transform", e );
            throw new ContentFactoryException( e );
        }
        
    }
    /** 
     * Create a topic text with the text prefix string affiliated with the topic type 
     * before the article title.
     * @param titleElement The article title.
     * @param textOnly Boolean: true if topic text and article title only may be output, false if
     * html tags should be output around the topic text string.
     * @return String: topic text and article title w/or without html.
     */    
    private String getTitleWithTopicTypeDescription( HtmlElement titleElement, boolean textOnly ) {
        StringBuffer buff = new StringBuffer();
        // With no description, the result is a single space followed by the title.
        if ( getTopicTypeDescription() != null ) {
            if ( !textOnly ) {
                buff.append( "<span class=\"topicDescription\">" );
            }            
            buff.append( getTopicTypeDescription() );
            if ( !textOnly ) {
                // Together with the space appended after the if, this leaves two spaces before the
                // title, e.g. "<span ...>D</span>  T"; the text-only form gives "D T".
                buff.append( "</span> " );
            }
        }
        buff.append( " " );
        buff.append( titleElement.getAsString() );
        return buff.toString();        
    }
    
    /**
     * get the related content menu for the current id:
     * we need the: Article ID and the type ID associated with the content id
     */
    private String getRelatedContentMenu( int articleId, int topicTypeId ) throws com.elmerel.contentfactory.ContentFactoryException {
        RelatedContentIdentifier cid = new RelatedContentIdentifier();
        cid.setArticleId( articleId );
        cid.setLibrary( getLibraryName() );
        cid.setSelectedTypeId( topicTypeId );
        
        // A new factory is created for each call.
        RelatedContentContentFactory cf = new RelatedContentContentFactory();
        HtmlElement html = ( HtmlElement ) cf.getContentElement( cid );
        return html.getAsString();
    }    
    
    /**
     * @return  Library
     */
    public Library getLibraryName() {
        // Defaults to the EB library; subclasses override this for other libraries.
        return Library.EB;
    }
    
    // =========================================================================
    // abstract methods
    // =========================================================================
    /**
     * get the style sheet path for the transform
     *
     *   @return  String the path to the xsl
     */
    protected abstract String getXslPath();
    
    /**
     * get the type description for the content identifier:
     * used as text for the page title
     */
    protected abstract String getTopicTypeDescription();
    
    /**
     * get the topic map Content Identifier for the content identifier:
     *   @param  cid ContentIdentifier
     *   @return  TopicMapIdentifier
     */
    protected abstract TopicMapIdentifier getTopicMapIdentifier( ContentIdentifier cid );

    /**
     * get the topic map type content identifier for the content identifier:
     *   @param  cid ContentIdentifier
     *   @return  ContentIdentifier
     */
    protected abstract ContentIdentifier getTopicMapTypeIdentifier( ContentIdentifier cid );

    // =========================================================================
    // attributes
    // =========================================================================
    /** class variable used by logging system */
    private static final Category _LOG = Category.getInstance(
            BaseTopicMapHtmlContentFactory.baseTopicMapHtmlContentFactoryClass == null ?
                BaseTopicMapHtmlContentFactory.baseTopicMapHtmlContentFactoryClass =
                    BaseTopicMapHtmlContentFactory.classForName( "com.elmerel.cd.content.oec.factories.BaseTopicMapHtmlContentFactory" )
                        : BaseTopicMapHtmlContentFactory.baseTopicMapHtmlContentFactoryClass
        );

    /** the topic map xml content factory * */
    private TopicMapForTypeXmlContentFactory _topicMapForTypeFactory = new TopicMapForTypeXmlContentFactory();
    
    /** title html content factory for the idx struct * */
    private TitleForIdxStructHtmlContentFactory _titleForIdxStructFactory = new TitleForIdxStructHtmlContentFactory();
    
    /** headword title html content factory */
    private HeadwordTitleHtmlContentFactory _headwordTitleFactory = new HeadwordTitleHtmlContentFactory();

    /**
     * Turns ClassNotFoundException into an unchecked error so that the static _LOG initializer can
     * call it.
     */
    static Class classForName( String className ) {
        try {
            return Class.forName( className );
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    // cached class literal for the logger
    static Class baseTopicMapHtmlContentFactoryClass;
}
