<?xml version="1.0"?>
<!-- World data page of a place (WorldDataHtmlContentFactory): world_data holding its title, its
     images (profileAsset), its profile and its statistics. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="xsl/cd/shared/atlas.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/world_data">
    <html>
      <xsl:call-template name="head">
        <xsl:with-param name="title" select="wd_title"/>
      </xsl:call-template>
      <body>
        <h1 class="worldDataTitle"><xsl:apply-templates select="wd_title/node()"/></h1>
        <xsl:apply-templates select="profileAsset"/>
        <xsl:apply-templates select="profile"/>
        <xsl:apply-templates select="statistics"/>
        <div id="toolTip"/>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
