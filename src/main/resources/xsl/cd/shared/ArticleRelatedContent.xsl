<?xml version="1.0"?>
<!-- The related-content menu (RelatedContentContentFactory): the index entry's topic-map pages,
     the online search, the Brainstormer and World Data. Also the topic map of one type
     (TopicMapHtmlContentFactory: article/topic_map_for_type). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="ct"/>
  <xsl:param name="geoId"/>
  <xsl:param name="query"/>
  <xsl:param name="onlineSearchUrl"/>
  <xsl:param name="selectedTypeId"/>
  <xsl:param name="realtedContentText"/>
  <xsl:param name="onlineSearchText"/>
  <xsl:param name="brainstormerText"/>
  <xsl:param name="worldDataText"/>

  <xsl:template match="/relatedContent">
    <div class="relatedContent">
      <div class="relatedContentHeader"><xsl:value-of select="$realtedContentText"/></div>
      <xsl:call-template name="topic-links">
        <xsl:with-param name="selected" select="$selectedTypeId"/>
      </xsl:call-template>
      <xsl:if test="$query != '' and $onlineSearchUrl != ''">
        <div class="topicLink"><a href="{$onlineSearchUrl}"><xsl:value-of select="$onlineSearchText"/></a></div>
      </xsl:if>
      <xsl:if test="@articleId &gt; 0 and ($ct = 'EB' or $ct = 'STANDARD')">
        <div class="topicLink"><a href="{$cid}KNav2Identifier?articleId={@articleId}"><xsl:value-of select="$brainstormerText"/></a></div>
      </xsl:if>
      <xsl:if test="$geoId != ''">
        <div class="topicLink"><a href="ebcid:com.elmerel.atlas.contentfactory.identifiers.WorldDataIdentifier?geoId={$geoId}"><xsl:value-of select="$worldDataText"/></a></div>
      </xsl:if>
    </div>
  </xsl:template>

  <xsl:template match="/article">
    <html>
      <xsl:call-template name="head">
        <xsl:with-param name="title" select="articleTitle"/>
      </xsl:call-template>
      <body>
        <h1 class="articleTitle"><xsl:apply-templates select="articleTitle/node()"/></h1>
        <div class="topicMap"><xsl:apply-templates select="topic_map_for_type/topic_map"/></div>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
