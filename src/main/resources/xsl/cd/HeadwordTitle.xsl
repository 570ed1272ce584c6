<?xml version="1.0"?>
<!-- Headword of an index entry (HeadwordTitleHtmlContentFactory), as inline HTML. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="shared/content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/headword"><span class="headword"><xsl:apply-templates/></span></xsl:template>
</xsl:stylesheet>
