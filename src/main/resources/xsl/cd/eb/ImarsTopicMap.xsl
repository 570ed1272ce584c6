<?xml version="1.0"?>
<!-- "Content related to this topic" box (ArticleTopicMapHtmlContentFactory): the links to the
     index entry's topic-map pages. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="../shared/content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="selectedTypeId"/>
  <xsl:param name="library"/>
  <xsl:template match="/relatedContent">
    <div class="topicMapLinks {$library}">
      <xsl:call-template name="topic-links">
        <xsl:with-param name="selected" select="$selectedTypeId"/>
      </xsl:call-template>
    </div>
  </xsl:template>
</xsl:stylesheet>
