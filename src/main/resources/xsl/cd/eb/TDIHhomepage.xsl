<?xml version="1.0"?>
<!-- Home-page box "this day in history" (ThisDayInHistoryHomepageHtmlContentFactory): the first
     events of the day (of contentType, EVENT when none) and a link to the full page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="../shared/calendar.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="contentType"/>
  <xsl:param name="contentDate"/>
  <xsl:template match="/calendar">
    <xsl:variable name="type"><xsl:choose><xsl:when test="$contentType != ''"><xsl:value-of select="$contentType"/></xsl:when><xsl:otherwise>EVENT</xsl:otherwise></xsl:choose></xsl:variable>
    <div class="tdih">
      <div class="tdihHeader">This day in history: <xsl:call-template name="day"/></div>
      <ul><xsl:apply-templates select="event[@type = $type][position() &lt;= 3]"/></ul>
      <a href="{$cid}TDIHFullArticleContentIdentifier?dt={$contentDate}&amp;contentType={$contentType}">More</a>
    </div>
  </xsl:template>
</xsl:stylesheet>
