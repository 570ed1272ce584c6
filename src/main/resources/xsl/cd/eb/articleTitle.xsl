<?xml version="1.0"?>
<!-- Title of an article (ArticleTitleContentFactory: the article's first TOC node) or of an
     assembly (AssemblyTitleContentFactory: articleTitle), as inline HTML. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="../shared/content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/article"><xsl:apply-templates select="toc_node/title/node()"/></xsl:template>
  <xsl:template match="/articleTitle"><xsl:apply-templates/></xsl:template>
</xsl:stylesheet>
