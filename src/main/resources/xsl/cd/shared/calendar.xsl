<?xml version="1.0"?>
<!-- Shared templates of the calendar pages: calendar (month, day) with its events. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="content.xsl"/>

  <xsl:template name="day">
    <xsl:variable name="m" select="/calendar/@month"/>
    <xsl:value-of select="substring-before(substring-after(
      '|1January|2February|3March|4April|5May|6June|7July|8August|9September|10October|11November|12December|',
      concat('|', $m)), '|')"/>
    <xsl:text> </xsl:text><xsl:value-of select="/calendar/@day"/>
  </xsl:template>

  <xsl:template match="event">
    <li><b><xsl:value-of select="@year"/></b><xsl:text> </xsl:text>
      <xsl:choose>
        <xsl:when test="@article_id &gt; 0"><a href="{$cid}ArticleIdentifier?articleId={@article_id}"><xsl:apply-templates/></a></xsl:when>
        <xsl:otherwise><xsl:apply-templates/></xsl:otherwise>
      </xsl:choose>
    </li>
  </xsl:template>
</xsl:stylesheet>
