<?xml version="1.0"?>
<!-- Home-page box of the people born on a day (ImportantPeopleArticleHtmlContentFactory). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="../shared/calendar.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="contentType"/>
  <xsl:param name="contentDate"/>
  <xsl:template match="/calendar">
    <div class="importantPeople">
      <div class="importantPeopleHeader">Born on <xsl:call-template name="day"/></div>
      <ul><xsl:apply-templates select="event[@type = 'BIRTH']"/></ul>
    </div>
  </xsl:template>
</xsl:stylesheet>
