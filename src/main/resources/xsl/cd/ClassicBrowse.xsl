<?xml version="1.0"?>
<!-- Classic browse tree (ClassicBrowseHtmlContentFactory, BrowseHtmlContentFactory): see shared/browse.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="shared/browse.xsl"/>
</xsl:stylesheet>
