<?xml version="1.0"?>
<!-- Title of an index entry (TitleForIdxStructHtmlContentFactory), as inline HTML. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="shared/content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/title"><xsl:apply-templates/></xsl:template>
</xsl:stylesheet>
