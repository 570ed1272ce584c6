<?xml version="1.0"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="shared/test-footer.xsl"/>
  <xsl:output method="xml" encoding="UTF-8" omit-xml-declaration="yes"/>
  <xsl:template match="/article">
    <html><body><h1><xsl:value-of select="title"/></h1><xsl:call-template name="footer"/></body></html>
  </xsl:template>
</xsl:stylesheet>
