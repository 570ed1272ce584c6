<?xml version="1.0"?>
<!-- Title of a TOC node in a hit list (TocSummaryHtmlContentFactory). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="shared/content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/title">
    <span class="title">
      <xsl:if test="yearInReview"><span class="yearInReview"><xsl:value-of select="yearInReview"/>: </span></xsl:if>
      <b><xsl:apply-templates select="sectionTitle/node()"/></b>
      <xsl:if test="identifier"><span class="identifier"> (<xsl:apply-templates select="identifier/node()"/>)</span></xsl:if>
      <xsl:if test="articleTitle"><span class="articleTitle"> &#8212; <xsl:apply-templates select="articleTitle/node()"/></span></xsl:if>
    </span>
  </xsl:template>
</xsl:stylesheet>
