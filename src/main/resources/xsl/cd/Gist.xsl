<?xml version="1.0"?>
<!-- Gist of a TOC node (TocGistHtmlContentFactory): its title and first paragraph. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="shared/content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/toc_node">
    <div class="gist"><b><xsl:apply-templates select="title/node()"/></b>
      <xsl:text> </xsl:text><xsl:value-of select="(.//p)[1]"/></div>
  </xsl:template>
  <xsl:template match="/html">
    <div class="gist"><xsl:value-of select="(.//p)[1]"/></div>
  </xsl:template>
</xsl:stylesheet>
