<?xml version="1.0"?>
<!-- Full "this day in history" page (ThisDayInHistoryArticleHtmlContentFactory): the day's events
     and births. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="../shared/calendar.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="contentType"/>
  <xsl:param name="contentDate"/>
  <xsl:param name="ct"/>
  <xsl:template match="/calendar">
    <html>
      <xsl:call-template name="head">
        <xsl:with-param name="title">This day in history</xsl:with-param>
      </xsl:call-template>
      <body class="{$ct}">
        <h1>This day in history: <xsl:call-template name="day"/></h1>
        <h2>Events</h2><ul><xsl:apply-templates select="event[@type = 'EVENT']"/></ul>
        <xsl:if test="event[@type = 'BIRTH']"><h2>Born on this day</h2><ul><xsl:apply-templates select="event[@type = 'BIRTH']"/></ul></xsl:if>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
