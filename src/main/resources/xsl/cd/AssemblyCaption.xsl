<?xml version="1.0"?>
<!-- Caption of an assembly (AssemblyCaptionHtmlContentFactory). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="shared/content.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/assembly">
    <div class="caption"><xsl:apply-templates select="caption/node()"/></div>
  </xsl:template>
</xsl:stylesheet>
