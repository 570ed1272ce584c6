<?xml version="1.0"?>
<!-- Shared templates of the content stylesheets: the page head, the OEC content markup (TOC
     nodes, cross references, images, media, authors, index hooks), topic-map items and the links
     to an index entry's topic-map pages. Links are ebcid: URLs of the content identifiers. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:variable name="cid" select="'ebcid:com.elmerel.oec2.identifier.'"/>

  <!-- head of a page: the retrievers replace base, stylesheets and scripts; notes.css and notes.js
       style and run the notes NotesDisplayHandler puts in article pages, toc.js the table of contents -->
  <xsl:template name="head">
    <xsl:param name="title"/>
    <head><title><xsl:value-of select="$title"/></title><base/><stylesheets/><scripts/><link rel="StyleSheet" type="text/css" href="css/notes.css"/><script type="text/javascript" src="js/notes.js"></script><script type="text/javascript" src="js/toc.js"></script></head>
  </xsl:template>

  <!-- TOC nodes: anchor "<tocid>.toc", heading by level, text, nodes below -->
  <xsl:template match="toc_tree"><xsl:apply-templates select="toc_node"/></xsl:template>
  <xsl:template match="toc_node">
    <a name="{@toc_id}.toc"/>
    <xsl:choose>
      <xsl:when test="@level = 0"><h1 class="articleTitle"><xsl:apply-templates select="title/node()"/></h1></xsl:when>
      <xsl:when test="@level = 1"><h2><xsl:apply-templates select="title/node()"/></h2></xsl:when>
      <xsl:otherwise><h3><xsl:apply-templates select="title/node()"/></h3></xsl:otherwise>
    </xsl:choose>
    <xsl:apply-templates select="node()[not(self::title)]"/>
  </xsl:template>
  <xsl:template match="subhead"><a name="{@toc_id}.toc"/><h4><xsl:apply-templates/></h4></xsl:template>

  <!-- references in the text -->
  <xsl:template match="xref[@article_id]">
    <a href="{$cid}ArticleIdentifier?articleId={@article_id}"><xsl:apply-templates/></a>
  </xsl:template>
  <xsl:template match="xref[@toc_id]">
    <a href="{$cid}TocIdentifier?tocId={@toc_id}" popup.gist.id="{$cid}TocIdentifier?tocId={@toc_id}"><xsl:apply-templates/></a>
  </xsl:template>
  <xsl:template match="assembly_ref">
    <div class="assembly">
      <a href="{$cid}AssemblyIdentifier?assemblyId={@assembly_id}"><img border="0" src="{$cid}ThumbBinaryIdentifier?binaryId={@binary_id}" arthref="{$cid}FullBinaryIdentifier?binaryId={@binary_id}"/></a>
      <br/><span class="caption"><xsl:apply-templates/></span>
    </div>
  </xsl:template>
  <xsl:template match="media_ref">
    <a href="{$cid}MultimediaAssemblyIdentifier?assemblyId={@assembly_id}"><xsl:apply-templates/></a>
  </xsl:template>
  <xsl:template match="author_ref">
    <a href="{$cid}AuthorIdentifier?authorId={@author_id}"><xsl:apply-templates/></a>
  </xsl:template>
  <xsl:template match="idx_ref">
    <a href="{$cid}IndexHookIdentifier?hookId={@hook_id}&amp;typeId={@type_id}"><xsl:apply-templates/></a>
  </xsl:template>
  <xsl:template match="qualifier"><span class="qualifier"> (<xsl:apply-templates/>)</span></xsl:template>

  <!-- topic-map items -->
  <xsl:template match="topic_map"><xsl:apply-templates/></xsl:template>
  <xsl:template match="tm_article|article_ref">
    <div class="topic"><a href="{$cid}ArticleIdentifier?articleId={@article_id}"><xsl:apply-templates/></a></div>
  </xsl:template>
  <xsl:template match="tm_toc">
    <div class="topic"><a href="{$cid}TocIdentifier?tocId={@toc_id}"><xsl:apply-templates/></a></div>
  </xsl:template>
  <xsl:template match="tm_assembly">
    <div class="topic"><a href="{$cid}AssemblyIdentifier?assemblyId={@assembly_id}"><img border="0" src="{$cid}ThumbBinaryIdentifier?binaryId={@binary_id}"/><br/><xsl:apply-templates/></a></div>
  </xsl:template>
  <xsl:template match="tm_media">
    <div class="topic"><a href="{$cid}MultimediaAssemblyIdentifier?assemblyId={@assembly_id}"><xsl:apply-templates/></a></div>
  </xsl:template>

  <!-- the links to an index entry's topic-map pages (relatedContent, see XmlTopicMapLinksContentFactory) -->
  <xsl:template name="topic-links">
    <xsl:param name="selected"/>
    <xsl:variable name="idx" select="@idxStructId"/>
    <xsl:if test="@articleId &gt; 0">
      <xsl:call-template name="topic-link">
        <xsl:with-param name="href" select="concat($cid, 'ArticleIdentifier?articleId=', @articleId)"/>
        <xsl:with-param name="label" select="'Article'"/>
        <xsl:with-param name="selected" select="$selected = 3"/>
      </xsl:call-template>
    </xsl:if>
    <xsl:for-each select="topicType">
      <xsl:variable name="class">
        <xsl:choose>
          <xsl:when test="@typeId = 1">IndexEntryContentIdentifier</xsl:when>
          <xsl:when test="@typeId = 2">TablesContentIdentifier</xsl:when>
          <xsl:when test="@typeId = 4">StatisticsContentIdentifier</xsl:when>
          <xsl:when test="@typeId = 5">YearBooksContentIdentifier</xsl:when>
          <xsl:when test="@typeId = 6">MediaContentIdentifier</xsl:when>
          <xsl:when test="@typeId = 7">ArticleMediaContentIdentifier</xsl:when>
          <xsl:otherwise>RelatedMediaContentIdentifier</xsl:otherwise>
        </xsl:choose>
      </xsl:variable>
      <xsl:variable name="label">
        <xsl:choose>
          <xsl:when test="@typeId = 1">Index Entry</xsl:when>
          <xsl:when test="@typeId = 6">Media</xsl:when>
          <xsl:otherwise><xsl:value-of select="@name"/></xsl:otherwise>
        </xsl:choose>
      </xsl:variable>
      <xsl:call-template name="topic-link">
        <xsl:with-param name="href" select="concat($cid, $class, '?idxStructId=', $idx, '&amp;typeId=', @typeId)"/>
        <xsl:with-param name="label" select="$label"/>
        <xsl:with-param name="selected" select="$selected = @typeId"/>
      </xsl:call-template>
    </xsl:for-each>
  </xsl:template>
  <xsl:template name="topic-link">
    <xsl:param name="href"/>
    <xsl:param name="label"/>
    <xsl:param name="selected"/>
    <div class="topicLink">
      <xsl:choose>
        <xsl:when test="$selected"><b><xsl:value-of select="$label"/></b></xsl:when>
        <xsl:otherwise><a href="{$href}"><xsl:value-of select="$label"/></a></xsl:otherwise>
      </xsl:choose>
    </div>
  </xsl:template>

  <!-- everything else (HTML markup of the text, classic passages) is copied -->
  <xsl:template match="*">
    <xsl:element name="{name()}"><xsl:copy-of select="@*"/><xsl:apply-templates/></xsl:element>
  </xsl:template>
</xsl:stylesheet>
