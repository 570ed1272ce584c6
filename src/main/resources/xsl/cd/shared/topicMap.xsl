<?xml version="1.0"?>
<!-- Topic-map page of one type (BaseTopicMapHtmlContentFactory): article/topic_map_for_type with
     the related-content menu beside it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="pageTitle"/>
  <xsl:param name="pageHeading"/>
  <xsl:param name="articleTitle"/>
  <xsl:param name="relatedContentMenu"/>
  <xsl:param name="selectedTypeId"/>

  <xsl:template match="/article">
    <html>
      <xsl:call-template name="head">
        <xsl:with-param name="title" select="$pageTitle"/>
      </xsl:call-template>
      <body>
        <xsl:if test="$relatedContentMenu != ''">
          <div class="relatedContentMenu"><xsl:value-of select="$relatedContentMenu" disable-output-escaping="yes"/></div>
        </xsl:if>
        <h1 class="topicMapTitle"><xsl:value-of select="$pageHeading" disable-output-escaping="yes"/></h1>
        <div class="topicMap">
          <xsl:apply-templates select="topic_map_for_type/topic_map"/>
          <xsl:if test="not(topic_map_for_type/topic_map/*)"><p>No related content of this type.</p></xsl:if>
        </div>
        <div id="toolTip"/>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
