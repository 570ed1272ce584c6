<?xml version="1.0"?>
<!-- Section page of the EBI library (EbiTocHtmlContentFactory). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="../shared/section.xsl"/>
</xsl:stylesheet>
