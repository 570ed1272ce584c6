<?xml version="1.0"?>
<!-- Statistics of a place of the atlas (AtlasStatisticsHtmlContentFactory): its statistics by
     category with the notes to the rows. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="xsl/cd/shared/atlas.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <html>
      <head><title>Statistics</title></head>
      <body><xsl:apply-templates select="statistics"/></body>
    </html>
  </xsl:template>
</xsl:stylesheet>
