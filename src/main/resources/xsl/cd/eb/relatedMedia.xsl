<?xml version="1.0"?>
<!-- Topic-map page: see ../shared/topicMap.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="../shared/topicMap.xsl"/>
</xsl:stylesheet>
