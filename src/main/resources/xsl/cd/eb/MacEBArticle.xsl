<?xml version="1.0"?>
<!-- Article page for the Mac (MacEBArticleHtmlContentFactory): the article's toc_tree. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="../shared/content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/toc_tree">
    <html>
      <xsl:call-template name="head">
        <xsl:with-param name="title" select="toc_node/title"/>
      </xsl:call-template>
      <body><a name="TOP"/><div class="article"><xsl:apply-templates select="toc_node"/></div></body>
    </html>
  </xsl:template>
  <xsl:template match="/html"><xsl:copy-of select="."/></xsl:template>
</xsl:stylesheet>
