<?xml version="1.0"?>
<!-- Image assembly page (AssemblyHtmlContentFactory): see shared/assembly.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="shared/assembly.xsl"/>
</xsl:stylesheet>
